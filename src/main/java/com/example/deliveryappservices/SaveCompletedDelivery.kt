package com.example.deliveryappservices

import android.util.Log
import com.example.deliveryappservices.database.DeliveredDeliveryEntity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import kotlinx.coroutines.CancellationException

/**
 * Writes the completed [delivery] to the local history database, then
 * verifies the write by reading back the deliveries stored for that rider
 * and logging them. Does nothing if the rider email is missing.
 */
internal class SaveCompletedDelivery(
    private val delivery: Delivery,
    private val activity: DeliveryProofActivity
) {

    /**
     * Must be called from a coroutine; every failure other than cancellation, including the
     * insert, is caught and logged, so the caller can't tell whether anything was saved.
     */
    suspend fun run() {
        try {
            Log.d("DeliveryProof", "💾 DIRECT SAVE: Starting to save completed delivery to local database")
            Log.d("DeliveryProof", "   - Delivery ID: ${delivery.id}")
            Log.d("DeliveryProof", "   - Rider Email: ${delivery.riderEmail}")
            Log.d("DeliveryProof", "   - Status: ${delivery.status}")
            Log.d("DeliveryProof", "   - Deliver To: ${delivery.deliverTo}")
            Log.d("DeliveryProof", "   - Order Number: ${delivery.orderNumber}")
            Log.d("DeliveryProof", "   - Address: ${delivery.address}")
            Log.d("DeliveryProof", "   - Completed At: ${delivery.deliveryCompletedAt}")

            val riderEmail = delivery.riderEmail
            // A null or blank rider email returns before any database access, so nothing is
            // written and only a log line records it.
            if (riderEmail.isNullOrBlank()) {
                Log.e("DeliveryProof", "❌ CRITICAL: Rider email is null or empty!")
                return
            }

            val database = DeliveryHistoryDatabase.getInstance(activity)
            val dao = database.deliveryHistoryDao()

            // Save to database
            val deliveredEntity = DeliveredDeliveryEntity.fromDelivery(delivery)
            Log.d("DeliveryProof", "   - Created entity with ID: ${deliveredEntity.id}")
            Log.d("DeliveryProof", "   - Entity rider email: ${deliveredEntity.riderEmail}")
            Log.d("DeliveryProof", "   - Entity order number: ${deliveredEntity.orderNumber}")
            Log.d("DeliveryProof", "   - Entity status: ${deliveredEntity.status}")

            // The entity is built from the delivery as passed, so status and deliveryCompletedAt
            // must already be set by the caller.
            dao.insertDelivery(deliveredEntity)

            Log.d("DeliveryProof", "✅ DIRECT SAVE: Successfully saved completed delivery ${delivery.id} to local database")

            // Verify the save by querying all deliveries for this rider
            val savedDeliveries = dao.getDeliveredForRider(riderEmail)
            Log.d("DeliveryProof", "🔍 VERIFICATION: Found ${savedDeliveries.size} deliveries for rider ${delivery.riderEmail}")
            savedDeliveries.forEach { saved ->
                Log.d("DeliveryProof", "   - Saved: ${saved.id} (${saved.orderNumber}) - Status: ${saved.status}")
            }

            // Query the rider's deliveries again and log them with their rider
            val allDelivered = dao.getDeliveredForRider(riderEmail)
            Log.d("DeliveryProof", "🔍 ALL DELIVERIES: Found ${allDelivered.size} total deliveries in database")
            allDelivered.forEach { saved ->
                Log.d("DeliveryProof", "   - All: ${saved.id} (${saved.orderNumber}) - Rider: ${saved.riderEmail}")
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("DeliveryProof", "❌ DIRECT SAVE: Error saving completed delivery: ${e.message}")
            e.printStackTrace()
        }
    }
}
