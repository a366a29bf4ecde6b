/*
 * Replaces the fragment's delivery list with all given local entities converted for display, then
 * filters them by the current search text.
 */
package com.example.deliveryappservices.fragments

import android.util.Log

import com.example.deliveryappservices.database.AvailableDeliveryEntity

internal class UpdateWithAllDeliveriesJob(private val fragment: AvailableDeliveriesFragment, private val allDeliveries: List<AvailableDeliveryEntity>) {
    operator fun invoke() {
        // Clear UI first
        fragment.allDeliveries.clear()
        
        // Convert AvailableDeliveryEntity to Delivery and add to UI
        val deliveries = allDeliveries.map { it.toDelivery() }
        fragment.allDeliveries.addAll(deliveries)
        // Unlike LoadInitialDeliveriesJob, which passes an empty query, this keeps the user's
        // typed search applied to the new list.
        fragment.filterDeliveries(fragment.searchEditText.text.toString())
        Log.d("AvailableDeliveries", "📊 Updated with all ${deliveries.size} deliveries from local database")
    }
}
