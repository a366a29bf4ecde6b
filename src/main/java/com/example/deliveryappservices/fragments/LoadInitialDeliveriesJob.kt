/*
 * Fills the fragment's list from local entities and shows it unfiltered. It then starts a
 * background sync on the IO dispatcher and hides the spinner without waiting for that sync to
 * finish.
 */
package com.example.deliveryappservices.fragments

import android.util.Log

import com.example.deliveryappservices.database.AvailableDeliveryEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadInitialDeliveriesJob(private val fragment: AvailableDeliveriesFragment, private val availableDeliveries: List<AvailableDeliveryEntity>, private val userEmail: String) {
    operator fun invoke() {
        // Clear UI first
        fragment.allDeliveries.clear()
        
        // Convert AvailableDeliveryEntity to Delivery and add to UI
        val deliveries = availableDeliveries.map { it.toDelivery() }
        fragment.allDeliveries.addAll(deliveries)
        // An empty query is passed, so text already in the search field is ignored for this first
        // display.
        fragment.filterDeliveries("")
        
        // Sync in background
        val scope = CoroutineScope(Dispatchers.IO)
        // launch returns at once on a fresh scope, so the spinner below is hidden before the sync
        // completes.
        scope.launch {
            SyncDeliveriesInBackgroundJob(fragment, userEmail)()
        }
    
        // Hide loading indicator
        fragment.swipeRefreshLayout.isRefreshing = false
        Log.d("AvailableDeliveries", "📊 Loaded ${deliveries.size} initial deliveries from local database")
    }
}
