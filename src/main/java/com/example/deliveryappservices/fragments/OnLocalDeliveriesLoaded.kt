/*
 * Replaces the in-memory deliveries with mapped database rows, re-applies the current search text,
 * then shows the filtered list and stops the spinner.
 */
package com.example.deliveryappservices.fragments

import android.util.Log
import com.example.deliveryappservices.database.AvailableDeliveryEntity

/**
 * Handle successful loading of local deliveries
 */
suspend fun AvailableDeliveriesFragment.onLocalDeliveriesLoaded(availableDeliveries: List<AvailableDeliveryEntity>) {
    // Clearing first makes a reload replace entries rather than duplicate them.
    allDeliveries.clear()
    val deliveries = availableDeliveries.map { it.toDelivery() }
    allDeliveries.addAll(deliveries)

    Log.d("AvailableDeliveries", "📊 LOCAL DATABASE: Loaded ${deliveries.size} deliveries from local database")

    // This runs after the list is refilled, so the filter sees the new rows and keeps the text
    // already typed.
    applySearchFilter(searchEditText.text.toString())

    Log.d("AvailableDeliveries", "📋 Final result: ${filteredDeliveries.size} deliveries after filtering")

    deliveryAdapter.updateDeliveries(filteredDeliveries)
    swipeRefreshLayout.isRefreshing = false
}
