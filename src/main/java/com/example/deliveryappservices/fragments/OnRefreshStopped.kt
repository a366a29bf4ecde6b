package com.example.deliveryappservices.fragments

/**
 * Stop the refresh indicator
 */
suspend fun AvailableDeliveriesFragment.onRefreshStopped() {
    // Only hides the indicator; the shown list is left unchanged.
    swipeRefreshLayout.isRefreshing = false
}
