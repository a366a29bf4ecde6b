/*
 * Clears the place-search list, shows the emptied results section and toasts the exception's
 * message, which prints as "null" when the exception carries none.
 */
package com.example.deliveryappservices

import android.widget.Toast

/**
 * ❌ MAIN THREAD ERROR HANDLING
 * Handle search errors on UI thread
 */
internal suspend fun showPlacesSearchError(activity: MapsActivity, e: Exception) {
    
    // Empty the list first so the shown section holds nothing from before the failure.
    activity.searchAdapter.updateResults(emptyList())
    activity.showSearchResults()
    Toast.makeText(activity, "Search error: ${e.message}", Toast.LENGTH_SHORT).show()
}
