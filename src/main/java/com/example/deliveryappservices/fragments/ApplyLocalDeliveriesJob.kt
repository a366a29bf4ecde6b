/*
 * Replaces the fragment's delivery list with a converted snapshot of local entities. It then
 * reapplies whatever search text is currently typed, so the visible list stays filtered the same
 * way.
 */
package com.example.deliveryappservices.fragments

import android.util.Log

import com.example.deliveryappservices.database.AvailableDeliveryEntity

internal class ApplyLocalDeliveriesJob(private val availableDeliveries: List<AvailableDeliveryEntity>, private val fragment: AvailableDeliveriesFragment) {
    operator fun invoke() {
        Log.d("AvailableDeliveries", "📊 Local database changed: ${availableDeliveries.size} deliveries found")
        
        // Convert entities to Delivery objects for UI
        fragment.allDeliveries.clear()
        val deliveries = availableDeliveries.map { it.toDelivery() }
        fragment.allDeliveries.addAll(deliveries)
        
        // Apply current search filter
        val query = fragment.searchEditText.text.toString()
        // The query is read from the text field at call time, so each emission is filtered by what
        // is typed now.
        fragment.applySearchFilter(query)
        
        Log.d("AvailableDeliveries", "🔄 UI updated with ${deliveries.size} deliveries from local database")
    }
}
