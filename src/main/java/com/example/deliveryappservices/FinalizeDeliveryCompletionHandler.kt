package com.example.deliveryappservices

import android.util.Log
import com.google.firebase.database.DataSnapshot

/**
 * Receives the snapshot of the delivery and [currentTime]; builds
 * the completed version (status "delivered", deliveryCompletedAt set),
 * saves it to the local history DB, removes the delivery
 * from the available deliveries, and then calls
 * closeDeliveryItemAndNavigate(), also when anything fails.
 */
internal class FinalizeDeliveryCompletionHandler(
    private val currentTime: Long,
    private val activity: DeliveryProofActivity
) : (DataSnapshot) -> Unit {

    /**
     * closeDeliveryItemAndNavigate() is called on both paths, so the screen closes even when
     * parsing or saving throws.
     */
    override fun invoke(snapshot: DataSnapshot) {
        try {
            // If fromSnapshot throws, nothing is saved and nothing is removed from available
            // deliveries.
            val fullDelivery = Delivery.fromSnapshot(snapshot)

            val completedDelivery = fullDelivery.copy(
                status = "delivered",
                deliveryCompletedAt = currentTime
            )

            activity.saveCompletedDeliveryDirectly(completedDelivery)
            // Removal runs only after the history save call has returned.
            activity.removeFromAvailableDeliveries(activity.deliveryId ?: "")

            Log.d("DeliveryProof", "✅ Delivery moved to History")
            activity.closeDeliveryItemAndNavigate()
        } catch (e: Exception) {
            Log.e("DeliveryProof", "Error saving delivery: ${e.message}")
            activity.closeDeliveryItemAndNavigate()
        }
    }
}
