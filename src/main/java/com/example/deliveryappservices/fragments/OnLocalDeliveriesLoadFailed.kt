/*
 * Reports a failed local-database load with the same toast text as onLoadDeliveriesFailed.
 */
package com.example.deliveryappservices.fragments

import android.widget.Toast

/**
 * Handle error when loading local deliveries fails
 */
suspend fun AvailableDeliveriesFragment.onLocalDeliveriesLoadFailed(e: Exception) {
    Toast.makeText(
        requireContext(),
        "Error loading deliveries: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
    // The spinner is stopped here too, because this load has ended.
    swipeRefreshLayout.isRefreshing = false
}
