/*
 * Stops the fragment's pull-to-refresh spinner by clearing its refreshing flag.
 */
package com.example.deliveryappservices.fragments

internal class HideRefreshSpinnerJob(private val fragment: AvailableDeliveriesFragment) {
    operator fun invoke() {
        fragment.swipeRefreshLayout.isRefreshing = false
    }
}
