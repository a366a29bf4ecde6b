/*
 * Starts the delivery sync service for the fragment's context when invoked. The fragment then
 * shows the new deliveries through its own local-database observer. If the fragment is detached,
 * it returns without starting anything.
 */
package com.example.deliveryappservices.fragments

import android.util.Log

import com.example.deliveryappservices.utils.DeliverySyncManager

/**
 * Helper job that asks the delivery sync service to fetch userEmail's deliveries from Firebase into
 * the local database; the fragment's local-database observer then shows them.
 */
class SyncDeliveriesInBackgroundJob(private val fragment: AvailableDeliveriesFragment, private val userEmail: String) {
    operator fun invoke() {
        // Fragment.context is null when the fragment is not attached, so no sync is started.
        val context = fragment.context ?: return
        Log.d("AvailableDeliveries", "🔄 Background sync requested for $userEmail")
        DeliverySyncManager.startDeliverySync(context)
    }
}
