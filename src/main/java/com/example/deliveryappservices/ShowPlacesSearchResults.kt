/*
 * Shows the outcome of a place search on the map screen. A non-empty list is loaded into the
 * search adapter and its section is shown, with debug logs of the resulting UI state. An empty
 * list clears the adapter, still shows the section, and raises a long toast. The toast text names
 * the stage where the results were lost, judged from the raw result count and the
 * Philippine-filtered count.
 */
package com.example.deliveryappservices

import android.util.Log
import android.widget.Toast
import com.example.deliveryappservices.models.AddressSearchResult
import kotlin.jvm.internal.Ref

/**
 * ✅ MAIN THREAD UI OPERATION
 * Add results to adapter and show section
 */
internal suspend fun showPlacesSearchResults(
    uniqueResults: List<AddressSearchResult>,
    query: String,
    activity: MapsActivity,
    allResults: Ref.ObjectRef<List<AddressSearchResult>>,
    philippineResults: List<AddressSearchResult>
) {
    // Only this branch loads real results. Both branches show the section, so the empty case still
    // replaces the previous query's list.
    if (uniqueResults.isNotEmpty()) {
        Log.d("MapsActivity", "✅ Found ${uniqueResults.size} final results for '$query'")
        Log.d("MapsActivity", "🔍 First result: ${uniqueResults[0].title} - ${uniqueResults[0].fullAddress}")
        Log.d("MapsActivity", "🔍 Search adapter is null: ${activity.searchAdapter == null}")
        Log.d("MapsActivity", "🔍 Address search results RecyclerView is null: ${activity.addressSearchResults == null}")
        
        // updateResults runs before showSearchResults, so the section appears with the new rows
        // already in place.
        activity.searchAdapter.updateResults(uniqueResults)
        activity.showSearchResults()
        
        // ✅ CHECK UI STATE AFTER UPDATE
        Log.d("MapsActivity", "🔍 Search results section visibility: ${activity.searchResultsSection.visibility}")
        Log.d("MapsActivity", "🔍 Loading section visibility: ${activity.loadingSection.visibility}")
        Log.d("MapsActivity", "🔍 Adapter item count after update: ${activity.searchAdapter.itemCount}")
        
    } else {
        Log.e("MapsActivity", "❌ No results found for '$query' after all processing")
        Log.e("MapsActivity", "Debug info - Raw results: ${allResults.element.size}, Philippine results: ${philippineResults.size}")
        
        // Show helpful error message
        val debugMessage = when {
            // The checks run from raw to filtered. With 12 raw results and 0 Philippine ones, the
            // second message is chosen. With 12 raw and 5 Philippine but nothing left in
            // uniqueResults, the last one is chosen.
            allResults.element.isEmpty() -> "API calls returned no results. Check internet connection and API key."
            philippineResults.isEmpty() -> "Found ${allResults.element.size} results but none in Philippines. Try more specific terms."
            else -> "Found results but filtering removed them. Try: Manila, Makati, or Quezon City"
        }
        
        // Clear the adapter before showing the section so no results from an earlier query stay
        // visible beside the toast.
        activity.searchAdapter.updateResults(emptyList())
        activity.showSearchResults()
        Toast.makeText(activity, debugMessage, Toast.LENGTH_LONG).show()
    }
}
