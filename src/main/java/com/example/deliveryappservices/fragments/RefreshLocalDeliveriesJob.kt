package com.example.deliveryappservices.fragments

import android.util.Log

import com.example.deliveryappservices.database.AvailableDeliveryEntity

/**
 * Helper job to refresh UI from local database only
 */
class RefreshLocalDeliveriesJob(private val fragment: AvailableDeliveriesFragment, private val availableDeliveries: List<AvailableDeliveryEntity>) {
    /**
     * Clearing first means the list holds exactly the given entities, never a merge with older
     * ones.
     */
    operator fun invoke() {
        // Convert entities to Delivery objects for UI
        fragment.allDeliveries.clear()
        val deliveries = availableDeliveries.map { it.toDelivery() }
        fragment.allDeliveries.addAll(deliveries)
        
        // Maintain current search filter
        val query = fragment.searchEditText.text.toString()
        // Uses applySearchFilter, not filterDeliveries like the other update jobs.
        fragment.applySearchFilter(query)
        
        // Hide loading indicator
        fragment.swipeRefreshLayout.isRefreshing = false
        
        Log.d("AvailableDeliveries", "✅ Refreshed ${deliveries.size} deliveries from LOCAL DATABASE ONLY")
    }
}
