/*
 * Wraps the delivery-history DAO so callers work with Delivery objects. Writes, lookups and
 * deletes switch to ioDispatcher, which defaults to Dispatchers.IO but can be replaced through the
 * constructor.
 */
package com.example.deliveryappservices.database

import com.example.deliveryappservices.Delivery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class DeliveryHistoryRepository(
    private val dao: DeliveryHistoryDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Unlike the other methods, this does not switch dispatcher; each list the DAO emits is mapped
     * to Delivery objects.
     */
    fun observeDeliveredDeliveries(riderEmail: String): Flow<List<Delivery>> {
        return dao.observeDeliveredForRider(riderEmail).map { entities ->
            entities.map { it.toDelivery() }
        }
    }

    suspend fun upsertDeliveries(deliveries: List<Delivery>) {
        // An empty list returns before any dispatcher switch or DAO call.
        if (deliveries.isEmpty()) return
        withContext(ioDispatcher) {
            // Read once per batch, so every entity written in one call gets the same timestamp.
            val now = System.currentTimeMillis()
            val entities = deliveries.map { delivery ->
                DeliveredDeliveryEntity.fromDelivery(delivery, now)
            }
            dao.upsertAll(entities)
        }
    }

    suspend fun latestCompletionTimestamp(riderEmail: String): Long {
        // A null from the DAO, as when the rider has no rows, becomes 0L.
        return withContext(ioDispatcher) { dao.getLatestCompletionForRider(riderEmail) ?: 0L }
    }

    suspend fun cleanupOlderThan(days: Int) {
        // 24L makes the product Long, so large day counts cannot overflow Int; for example, days =
        // 7 subtracts 604,800,000 ms from now.
        val cutoff = System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L
        withContext(ioDispatcher) { dao.deleteOlderThan(cutoff) }
    }

    suspend fun clearForRider(riderEmail: String) {
        withContext(ioDispatcher) { dao.clearForRider(riderEmail) }
    }
}
