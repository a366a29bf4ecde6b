/*
 * Keeps a local cache of a rider's finished deliveries and reads it back through
 * DeliveryHistoryDao. Rows arrive in three ways: saveCompletedDelivery stores a single Delivery,
 * while syncCompletedDeliveriesFromFirebase and startFirebaseListener query the Firebase
 * "deliveries" node by riderEmail. Both Firebase paths keep only statuses delivered, cancelled or
 * deferred, convert them through DeliveredDeliveryEntity.fromDelivery and upsert them in one
 * batch. Reads return a Flow, a filtered list, a page or a map of counts, and several clear
 * methods delete cached rows.
 */
package com.example.deliveryappservices.repository

import android.util.Log
import com.example.deliveryappservices.Delivery
import com.example.deliveryappservices.database.DeliveredDeliveryEntity
import com.example.deliveryappservices.database.DeliveryHistoryDao
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The ioDispatcher defaults to Dispatchers.IO and is used only by
 * getAllDeliveredDeliveriesForDebug; every other suspend method calls the DAO on the caller's own
 * context.
 */
class DeliveryHistoryRepository(
    private val deliveryHistoryDao: DeliveryHistoryDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    
    companion object {
        private const val TAG = "DeliveryHistoryRepository"
    }
    
    // Observe the rider's delivered deliveries from the local database
    fun getAllDeliveredDeliveries(riderEmail: String): Flow<List<DeliveredDeliveryEntity>> {
        return deliveryHistoryDao.observeDeliveredForRider(riderEmail)
    }
    
    /**
     * Picks exactly one DAO query from the filters that are set, where "all", null and "" each
     * mean no filter. Combined cases are tested before single ones so a wider match cannot win
     * early. The status test is an exact, case-sensitive match against "all". The search text is
     * wrapped as a LIKE pattern. Example: status "cancelled", no date and search "abc" skip the
     * first branch and call searchDeliveredForRiderByStatus with "%abc%".
     */
    suspend fun getDeliveredDeliveriesWithFilters(
        riderEmail: String,
        status: String = "all",
        date: String? = null,
        searchQuery: String = ""
    ): List<DeliveredDeliveryEntity> {
        return when {
            status != "all" && date != null && searchQuery.isNotEmpty() ->
                deliveryHistoryDao.searchDeliveredForRiderByStatusAndDate(
                    riderEmail, status, date, "%$searchQuery%"
                )
            status != "all" && searchQuery.isNotEmpty() ->
                deliveryHistoryDao.searchDeliveredForRiderByStatus(
                    riderEmail, status, "%$searchQuery%"
                )
            date != null && searchQuery.isNotEmpty() ->
                deliveryHistoryDao.searchDeliveredForRiderByDate(
                    riderEmail, date, "%$searchQuery%"
                )
            status != "all" && date != null ->
                deliveryHistoryDao.getDeliveredForRiderByStatusAndDate(
                    riderEmail, status, date
                )
            status != "all" ->
                deliveryHistoryDao.getDeliveredForRiderByStatus(riderEmail, status)
            date != null ->
                deliveryHistoryDao.getDeliveredForRiderByDate(riderEmail, date)
            searchQuery.isNotEmpty() ->
                deliveryHistoryDao.searchDeliveredForRider(riderEmail, "%$searchQuery%")
            else ->
                deliveryHistoryDao.getDeliveredForRider(riderEmail)
        }
    }
    
    /**
     * Runs five separate DAO count calls one after another. The fixed lowercase status strings
     * here must match the statuses stored by fromDelivery for the counts to be non-zero.
     */
    suspend fun getDeliveryCounts(riderEmail: String): Map<String, Int> {
        val total = deliveryHistoryDao.getTotalCount(riderEmail)
        val today = deliveryHistoryDao.getTodayCount(riderEmail)
        val delivered = deliveryHistoryDao.getCountByStatus(riderEmail, "delivered")
        val cancelled = deliveryHistoryDao.getCountByStatus(riderEmail, "cancelled")
        val deferred = deliveryHistoryDao.getCountByStatus(riderEmail, "deferred")
        
        return mapOf(
            "total" to total,
            "today" to today,
            "delivered" to delivered,
            "cancelled" to cancelled,
            "deferred" to deferred
        )
    }
    
    // Save completed delivery to local database
    suspend fun saveCompletedDelivery(delivery: Delivery) {
        // Every exception is caught and only logged, so a caller cannot tell whether the row was
        // saved.
        try {
            Log.d(TAG, "🔍 DeliveryHistoryRepository.saveCompletedDelivery called")
            Log.d(TAG, "   - Delivery ID: ${delivery.id}")
            Log.d(TAG, "   - Rider Email: ${delivery.riderEmail}")
            Log.d(TAG, "   - Status: ${delivery.status}")
            
            val entity = DeliveredDeliveryEntity.fromDelivery(delivery)
            Log.d(TAG, "   - Created entity with ID: ${entity.id}")
            Log.d(TAG, "   - Entity rider email: ${entity.riderEmail}")
            
            deliveryHistoryDao.insertDelivery(entity)
            Log.d(TAG, "✅ Successfully saved completed delivery ${delivery.id} to local database")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error saving completed delivery: ${e.message}")
            e.printStackTrace()
        }
    }
    
    // Debug method to get raw data without Flow
    suspend fun getAllDeliveredDeliveriesForDebug(riderEmail: String): List<DeliveredDeliveryEntity> = withContext(ioDispatcher) {
        // Same query as the else branch of getDeliveredDeliveriesWithFilters, but it is forced
        // onto ioDispatcher and returns a plain list instead of a Flow.
        deliveryHistoryDao.getDeliveredForRider(riderEmail)
    }
    
    // Background sync - fetch completed deliveries from Firebase
    suspend fun syncCompletedDeliveriesFromFirebase(riderEmail: String) {
        try {
            val database = FirebaseDatabase.getInstance().reference
            val deliveriesRef = database.child("deliveries")
            
            // Query for this rider's deliveries
            val query = deliveriesRef.orderByChild("riderEmail").equalTo(riderEmail)
            // If the query fails, the method returns at once, so no local row is written or
            // removed.
            val snapshot = try {
                query.get().await()
            } catch (e: Exception) {
                Log.d(TAG, "Firebase query failed (likely offline): ${e.message}")
                return
            }
            
            val completedDeliveries = mutableListOf<DeliveredDeliveryEntity>()
            
            // Each child is parsed on its own, so one child that throws is logged and skipped
            // while the rest are still collected.
            for (childSnapshot in snapshot.children) {
                try {
                    val delivery = Delivery.fromSnapshot(childSnapshot)
                    // The status is lowercased so that "Delivered" and "delivered" both pass the
                    // filter below.
                    val status = delivery.status.lowercase()
                    
                    // Only save completed deliveries
                    if (status in listOf("delivered", "cancelled", "deferred")) {
                        val entity = DeliveredDeliveryEntity.fromDelivery(delivery)
                        completedDeliveries.add(entity)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing delivery: ${e.message}")
                }
            }
            
            // Save to local database
            if (completedDeliveries.isNotEmpty()) {
                // This only upserts. Cached rows that no longer appear in Firebase stay in the
                // local database.
                deliveryHistoryDao.upsertAll(completedDeliveries)
                Log.d(TAG, "Synced ${completedDeliveries.size} completed deliveries to local database")
            } else {
                Log.d(TAG, "No new completed deliveries to sync")
            }
        } catch (e: Exception) {
            Log.d(TAG, "Firebase sync failed (offline mode): ${e.message}")
            // Don't throw exception
        }
    }
    
    // One-time Firebase read that caches the rider's completed deliveries
    fun startFirebaseListener(riderEmail: String) {
        val database = FirebaseDatabase.getInstance().reference
        val deliveriesRef = database.child("deliveries")
        val query = deliveriesRef.orderByChild("riderEmail").equalTo(riderEmail)
        
        // A single-value listener fires once and then detaches, so the cache is not updated by
        // later changes in Firebase.
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val completedDeliveries = mutableListOf<DeliveredDeliveryEntity>()
                
                for (childSnapshot in snapshot.children) {
                    try {
                        val delivery = Delivery.fromSnapshot(childSnapshot)
                        val status = delivery.status.lowercase()
                        
                        // Only save completed deliveries
                        if (status in listOf("delivered", "cancelled", "deferred")) {
                            val entity = DeliveredDeliveryEntity.fromDelivery(delivery)
                            completedDeliveries.add(entity)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing delivery: ${e.message}")
                    }
                }
                
                // Save to local database on a background thread
                if (completedDeliveries.isNotEmpty()) {
                    // Firebase calls onDataChange on the main thread, so the write runs on a new
                    // Thread where runBlocking bridges to the suspend upsertAll. The empty case
                    // starts no thread.
                    Thread {
                        try {
                            kotlinx.coroutines.runBlocking {
                                deliveryHistoryDao.upsertAll(completedDeliveries)
                            }
                            Log.d(TAG, "Updated ${completedDeliveries.size} completed deliveries in local database")
                        } catch (e: Exception) {
                            Log.e(TAG, "Error updating local database: ${e.message}")
                        }
                    }.start()
                }
            }
            
            // A cancelled read only logs the error and writes nothing locally.
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Firebase listener cancelled: ${error.message}")
            }
        })
    }
    
    // Get deliveries with pagination
    suspend fun getDeliveredDeliveriesWithPagination(
        riderEmail: String,
        limit: Int,
        offset: Int
    ): List<DeliveredDeliveryEntity> {
        // limit and offset are passed through unchanged, so any paging rules come from the DAO
        // query.
        return deliveryHistoryDao.getDeliveredForRiderWithPagination(riderEmail, limit, offset)
    }
    
    // Clear completed deliveries older than 30 days
    suspend fun clearOldDeliveries() {
        // 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The 30L makes the product a Long, because
        // this value is above Int's maximum of 2,147,483,647.
        val thirtyDaysAgo = System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000)
        deliveryHistoryDao.deleteOlderThan(thirtyDaysAgo)
        Log.d(TAG, "Cleared deliveries older than 30 days")
    }
    
    // Clear all cached deliveries for a specific rider
    suspend fun clearAllDeliveriesForRider(riderEmail: String) {
        // No catch here, so DAO exceptions reach the caller. This calls a different DAO method
        // from clearAllDeliveredForRider.
        deliveryHistoryDao.clearForRider(riderEmail)
        Log.d(TAG, "Cleared all deliveries for rider: $riderEmail")
    }
    
    // Clear all delivered deliveries for a specific rider
    suspend fun clearAllDeliveredForRider(riderEmail: String) {
        try {
            // The catch only adds a log line and rethrows, so callers still see the failure.
            deliveryHistoryDao.deleteAllDeliveredForRider(riderEmail)
            Log.d(TAG, "Cleared all delivered deliveries for rider: $riderEmail")
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing delivered deliveries: ${e.message}")
            throw e
        }
    }
    
    // Clear all delivered deliveries
    suspend fun clearAllDeliveredDeliveries() {
        try {
            // This runs deleteAllDeliveredDeliveries with no rider argument, and a failure is
            // logged and rethrown.
            deliveryHistoryDao.deleteAllDeliveredDeliveries()
            Log.d(TAG, "Cleared all delivered deliveries from local database")
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing all delivered deliveries: ${e.message}")
            throw e
        }
    }
    
    // Utility functions for date handling
    fun getTodayDateString(): String {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The date comes from the device's default time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatter.format(Date())
    }
    
    fun getDateString(date: Date): String {
        // Uses the same "yyyy-MM-dd" pattern as getTodayDateString, so both methods give strings
        // in the same form for the same day.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatter.format(date)
    }
}
