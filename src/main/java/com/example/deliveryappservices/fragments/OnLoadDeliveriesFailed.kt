/*
 * Reports a failed delivery load in a short toast.
 */
package com.example.deliveryappservices.fragments

import android.widget.Toast

/**
 * Handle error when loading deliveries fails
 */
suspend fun AvailableDeliveriesFragment.onLoadDeliveriesFailed(e: Exception) {
    Toast.makeText(
        requireContext(),
        "Error loading deliveries: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
    // Ends the pull-to-refresh spinner so it does not keep turning after the failure.
    swipeRefreshLayout.isRefreshing = false
}
