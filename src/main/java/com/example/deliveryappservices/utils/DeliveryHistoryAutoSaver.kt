/*
 * Mirrors a rider's finished deliveries from Firebase Realtime Database into the local delivery
 * history database. One process-wide instance holds a single repository, which initialize(context)
 * must create before any other method can act; until then each method logs an error and returns.
 * startListening attaches a value listener to the deliveries that match the rider's email. When a
 * snapshot holds any delivered, cancelled or deferred entry, it launches a sync for that rider on
 * an IO coroutine. The save, sync and clear methods also run on their own IO coroutines, return at
 * once, and report failures only to the log.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.util.Log
import com.example.deliveryappservices.Delivery
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.repository.DeliveryHistoryRepository
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeliveryHistoryAutoSaver private constructor() {
    
    companion object {
        private const val TAG = "DeliveryHistoryAutoSaver"
        
        private var INSTANCE: DeliveryHistoryAutoSaver? = null
        
        /**
         * The outer read skips locking once the instance exists, and the second null check inside
         * synchronized stops two threads that both saw null from each creating one.
         */
        fun getInstance(): DeliveryHistoryAutoSaver {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DeliveryHistoryAutoSaver().also { INSTANCE = it }
            }
        }
    }
    
    /**
     * Stays null until initialize() runs, and every public method except the listener-state getter
     * reads it first.
     */
    private var deliveryHistoryRepository: DeliveryHistoryRepository? = null
    private var deliveriesListener: ValueEventListener? = null
    /**
     * Blocks a second registration, and both stopListening and onCancelled clear it.
     */
    private var isListening = false
    
    /**
     * Initialize the auto-saver with repository
     */
    fun initialize(context: Context) {
        // Only the first call builds the repository, so later calls, even with a different
        // context, keep the existing one.
        if (deliveryHistoryRepository == null) {
            val database = DeliveryHistoryDatabase.getInstance(context)
            deliveryHistoryRepository = DeliveryHistoryRepository(database.deliveryHistoryDao())
        }
    }
    
    /**
     * Start listening for delivery changes and auto-save completed deliveries
     */
    fun startListening(riderEmail: String) {
        // A call for a different rider is also ignored here, so call stopListening before
        // switching riders.
        if (isListening) {
            Log.d(TAG, "Already listening for delivery changes")
            return
        }
        
        val repository = deliveryHistoryRepository ?: run {
            Log.e(TAG, "Repository not initialized. Call initialize() first.")
            return
        }
        
        val database = FirebaseDatabase.getInstance().reference
        val deliveriesRef = database.child("deliveries")
        
        deliveriesListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val completedDeliveries = mutableListOf<Delivery>()
                
                // A child that fails to parse is logged and skipped, so one bad record does not
                // stop the rest of the snapshot.
                for (deliverySnapshot in snapshot.children) {
                    try {
                        val delivery = Delivery.fromSnapshot(deliverySnapshot)
                        
                        // Lowercasing makes the match case-insensitive, so "Cancelled" becomes
                        // "cancelled" and counts, while "in transit" does not.
                        val normalizedStatus = delivery.status.lowercase()
                        if (normalizedStatus in listOf("delivered", "cancelled", "deferred")) {
                            completedDeliveries.add(delivery)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing delivery: ${e.message}")
                    }
                }
                
                // The list decides whether a sync runs and gives the count in the log, but the
                // repository receives only the rider email.
                if (completedDeliveries.isNotEmpty()) {
                    // Each qualifying snapshot starts a new coroutine in a scope that is not kept,
                    // so stopListening does not cancel work already launched.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            repository.syncCompletedDeliveriesFromFirebase(riderEmail)
                            Log.d(TAG, "Auto-saved ${completedDeliveries.size} completed deliveries for rider: $riderEmail")
                        } catch (e: Exception) {
                            Log.e(TAG, "Error auto-saving deliveries: ${e.message}")
                        }
                    }
                }
            }
            
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Firebase listener cancelled: ${error.message}")
                // Clearing the flag lets a later startListening register again, even though
                // deliveriesListener still holds this object.
                isListening = false
            }
        }
        
        // Only children whose riderEmail equals the argument are delivered, first with the current
        // data and then on every change.
        deliveriesRef.orderByChild("riderEmail").equalTo(riderEmail)
            .addValueEventListener(deliveriesListener!!)
        
        isListening = true
        Log.d(TAG, "Started listening for delivery changes for rider: $riderEmail")
    }
    
    /**
     * Stop listening for delivery changes
     */
    fun stopListening() {
        // Detaches only when a listener object is held, but the flag is cleared either way.
        deliveriesListener?.let { listener ->
            val database = FirebaseDatabase.getInstance().reference
            database.child("deliveries").removeEventListener(listener)
            deliveriesListener = null
        }
        
        isListening = false
        Log.d(TAG, "Stopped listening for delivery changes")
    }
    
    /**
     * Manually save a completed delivery to history
     */
    fun saveCompletedDelivery(delivery: Delivery) {
        Log.d(TAG, "🔍 saveCompletedDelivery called for delivery: ${delivery.id}")
        Log.d(TAG, "   - Rider Email: ${delivery.riderEmail}")
        Log.d(TAG, "   - Status: ${delivery.status}")
        Log.d(TAG, "   - Deliver To: ${delivery.deliverTo}")
        
        // The log lines above run even when the repository is missing.
        val repository = deliveryHistoryRepository ?: run {
            Log.e(TAG, "❌ Repository not initialized. Call initialize() first.")
            return
        }
        
        // Returns before the write finishes, so callers learn the outcome only from the log.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "💾 Attempting to save delivery to local database...")
                repository.saveCompletedDelivery(delivery)
                Log.d(TAG, "✅ Successfully saved completed delivery: ${delivery.id}")
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error manually saving delivery: ${e.message}")
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Sync completed deliveries for a rider
     */
    fun syncCompletedDeliveries(riderEmail: String) {
        val repository = deliveryHistoryRepository ?: run {
            Log.e(TAG, "Repository not initialized. Call initialize() first.")
            return
        }
        
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.syncCompletedDeliveriesFromFirebase(riderEmail)
                Log.d(TAG, "Synced completed deliveries for rider: $riderEmail")
            } catch (e: Exception) {
                Log.e(TAG, "Error syncing completed deliveries: ${e.message}")
            }
        }
    }
    
    /**
     * Clear old delivery history
     */
    fun clearOldDeliveries() {
        val repository = deliveryHistoryRepository ?: run {
            Log.e(TAG, "Repository not initialized. Call initialize() first.")
            return
        }
        
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.clearOldDeliveries()
                Log.d(TAG, "Cleared old deliveries")
            } catch (e: Exception) {
                Log.e(TAG, "Error clearing old deliveries: ${e.message}")
            }
        }
    }
    
    /**
     * Can turn false without stopListening if Firebase cancelled the listener.
     */
    fun isListening(): Boolean = isListening
}
