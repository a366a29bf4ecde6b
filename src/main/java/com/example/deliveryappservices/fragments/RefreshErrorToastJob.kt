/*
 * Ends the refresh spinner and shows a short toast with the exception's message; a null message is
 * rendered as "null" by the string template.
 */
package com.example.deliveryappservices.fragments

import android.widget.Toast

internal class RefreshErrorToastJob(private val fragment: AvailableDeliveriesFragment, private val e: Exception) {
    operator fun invoke() {
        fragment.swipeRefreshLayout.isRefreshing = false
        Toast.makeText(fragment.requireContext(), "Error refreshing data: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
