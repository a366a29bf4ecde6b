package com.example.deliveryappservices.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.IBinder
import android.util.Log
import com.example.deliveryappservices.Delivery
import com.example.deliveryappservices.database.AvailableDeliveryDao
import com.example.deliveryappservices.database.AvailableDeliveryEntity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.utils.AvailableDeliveriesCache
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Optimized Delivery Sync Service - Handles delivery data synchronization
 * Features: incremental sync, retry mechanism
 */
class OptimizedDeliverySyncService : Service() {

    companion object {
        private const val TAG = "OptimizedDeliverySync"
        private const val SYNC_INTERVAL_MS = 30000L // 30 seconds
        private const val BATCH_SIZE = 50
        private const val MAX_RETRY_ATTEMPTS = 3
    }

    private lateinit var database: FirebaseDatabase
    private lateinit var availableDeliveryDao: AvailableDeliveryDao
    private var currentUserEmail: String? = null
    private var isServiceRunning = false
    private var syncJob: Job? = null
    private var firebaseListener: ValueEventListener? = null
    private var lastSyncTimestamp = 0L
    private var retryCount = 0

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "🚀 OptimizedDeliverySyncService created")
        
        val db = DeliveryHistoryDatabase.getInstance(this)
        availableDeliveryDao = db.availableDeliveryDao()
        database = FirebaseDatabase.getInstance()
    }

    /**
     * START_STICKY lets the system restart the service after killing it; the isServiceRunning
     * check keeps a repeated start from launching a second sync.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "🔄 OptimizedDeliverySyncService started")
        
        if (!isServiceRunning) {
            startOptimizedSync()
        }
        
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Starts the optimized sync process
     */
    private fun startOptimizedSync() {
        if (isServiceRunning) {
            Log.d(TAG, "⚠️ Sync already running, skipping start")
            return
        }
        
        // The flag is set before the email lookup, so a second call during startup returns at the
        // guard above.
        isServiceRunning = true
        currentUserEmail = getCurrentUserEmail()
        
        // Without a stored login email there is no rider to filter by, so the service stops itself
        // instead of syncing.
        if (currentUserEmail == null) {
            Log.e(TAG, "❌ No user email found, stopping sync")
            stopSelf()
            return
        }
        
        Log.d(TAG, "🔄 Starting optimized delivery sync for user: $currentUserEmail")
        
        // Get last sync timestamp
        syncJob = CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                // With no stored timestamp this is 0, so every local entry counts as newer on the
                // first incremental pass.
                lastSyncTimestamp = availableDeliveryDao.getLastSyncTimestamp(currentUserEmail!!) ?: 0L
                Log.d(TAG, "📅 Last sync timestamp: $lastSyncTimestamp")
                
                // Set up Firebase listener
                setupFirebaseListener()
                
                // Start periodic sync
                startPeriodicSync()
                
            } catch (e: Exception) {
                // A failure reading the timestamp goes through the retry path, so setup can be
                // attempted again.
                Log.e(TAG, "❌ Error starting sync: ${e.message}")
                handleSyncError(e)
            }
        }
    }

    /**
     * Runs a one-time Firebase query for the current user's deliveries
     */
    private fun setupFirebaseListener() {
        if (currentUserEmail == null) return
        
        Log.d(TAG, "👂 Setting up delivery listener for user: $currentUserEmail")
        
        val deliveriesRef = database.reference.child("deliveries")
        // Limits the read to deliveries whose riderEmail equals the stored login email.
        val query = deliveriesRef.orderByChild("riderEmail").equalTo(currentUserEmail)
        
        // A single-value event delivers one snapshot and then detaches; later Firebase changes are
        // not pushed here but read by the periodic sync, which runs this query again.
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Firebase calls onDataChange on the main thread, so the database work is moved to
                // the IO dispatcher.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        Log.d(TAG, "📊 Firebase data changed: ${snapshot.childrenCount} deliveries found")
                        processFirebaseData(snapshot)
                    } catch (e: Exception) {
                        Log.e(TAG, "❌ Error processing Firebase data: ${e.message}")
                        handleSyncError(e)
                    }
                }
            }
            
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "❌ Firebase listener cancelled: ${error.message}")
                handleSyncError(Exception("Firebase listener cancelled: ${error.message}"))
            }
        })
    }

    /**
     * Stores active deliveries locally and removes completed ones
     */
    private suspend fun processFirebaseData(snapshot: DataSnapshot) {
        val deliveries = mutableListOf<AvailableDeliveryEntity>()
        val deliveriesToUpdate = mutableListOf<AvailableDeliveryEntity>()
        val completedDeliveries = mutableListOf<String>() // Track completed deliveries to remove
        var processedCount = 0
        
        for (deliverySnapshot in snapshot.children) {
            try {
                val delivery = Delivery.fromSnapshot(deliverySnapshot)
                
                // Lowercasing makes the status match case-insensitive, e.g. "Pending" counts as
                // "pending".
                val status = delivery.status.lowercase()
                
                // Check if delivery is active (pending, in_transit, deferred) or completed (delivered, cancelled)
                if (status in listOf("pending", "in_transit", "deferred")) {
                    // Convert to AvailableDeliveryEntity
                    val availableDelivery = AvailableDeliveryEntity.fromDelivery(delivery)
                    
                    // Check if delivery already exists
                    if (availableDeliveryDao.deliveryExists(delivery.id)) {
                        // Both lists are written with insertAvailableDeliveries; the split only
                        // separates the new and updated counts in the log.
                        deliveriesToUpdate.add(availableDelivery)
                    } else {
                        deliveries.add(availableDelivery)
                    }
                    
                    processedCount++
                } else if (status in listOf("delivered", "cancelled")) {
                    // Track completed deliveries for removal from available deliveries
                    completedDeliveries.add(delivery.id)
                    Log.d(TAG, "🗑️ Delivery ${delivery.id} completed with status: $status")
                }
                
            } catch (e: Exception) {
                // A child that fails to parse is skipped and the loop continues with the remaining
                // children.
                Log.e(TAG, "❌ Error processing delivery: ${e.message}")
            }
        }
        
        // Insert new deliveries
        if (deliveries.isNotEmpty()) {
            availableDeliveryDao.insertAvailableDeliveries(deliveries)
            Log.d(TAG, "✅ Synced ${deliveries.size} new deliveries to local database")
        }
        
        // Update existing deliveries
        if (deliveriesToUpdate.isNotEmpty()) {
            availableDeliveryDao.insertAvailableDeliveries(deliveriesToUpdate)
            Log.d(TAG, "✅ Updated ${deliveriesToUpdate.size} existing deliveries in local database")
        }
        
        // Remove completed deliveries from available deliveries
        if (completedDeliveries.isNotEmpty()) {
            for (deliveryId in completedDeliveries) {
                // Each delete has its own try, so one failed removal does not stop the others.
                try {
                    availableDeliveryDao.deleteAvailableDeliveryById(deliveryId)
                    Log.d(TAG, "🗑️ Removed completed delivery $deliveryId from available deliveries")
                } catch (e: Exception) {
                    Log.e(TAG, "❌ Error removing completed delivery $deliveryId: ${e.message}")
                }
            }
            Log.d(TAG, "✅ Removed ${completedDeliveries.size} completed deliveries from available deliveries")
        }
        
        // RiderActivity counts its Orders badge from this cache.
        AvailableDeliveriesCache.save(this, currentUserEmail!!, (deliveries + deliveriesToUpdate).map { it.toDelivery() })
        // A sync went through, so earlier errors no longer count towards stopping
        retryCount = 0
        
        // processedCount covers active deliveries only; skipped or unknown statuses are not
        // counted.
        Log.d(TAG, "📊 Processed $processedCount active deliveries and ${completedDeliveries.size} completed deliveries from Firebase")
    }

    /**
     * Starts periodic sync for incremental updates
     */
    private fun startPeriodicSync() {
        CoroutineScope(Dispatchers.IO).launch {
            while (isServiceRunning) {
                try {
                    // The delay comes first, so the first incremental check runs 30 s after start,
                    // and isServiceRunning is re-checked only after each wait.
                    delay(SYNC_INTERVAL_MS)
                    
                    if (isNetworkAvailable()) {
                        Log.d(TAG, "🔄 Periodic sync triggered")
                        performIncrementalSync()
                    } else {
                        Log.d(TAG, "📡 No network connection, skipping periodic sync")
                    }
                    
                } catch (e: Exception) {
                    Log.e(TAG, "❌ Error in periodic sync: ${e.message}")
                    handleSyncError(e)
                }
            }
        }
    }

    /**
     * Reads the rider's deliveries from Firebase again, checks local deliveries newer than the last
     * sync and updates the sync timestamp
     */
    private suspend fun performIncrementalSync() {
        if (currentUserEmail == null) return
        
        try {
            setupFirebaseListener()
            
            // Get deliveries newer than last sync
            val newerDeliveries = availableDeliveryDao.getAvailableDeliveriesNewerThan(
                currentUserEmail!!, 
                lastSyncTimestamp
            )
            
            if (newerDeliveries.isNotEmpty()) {
                Log.d(TAG, "🔄 Incremental sync: ${newerDeliveries.size} newer deliveries found")
            }
            
            // Update last sync timestamp
            lastSyncTimestamp = System.currentTimeMillis()
            
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error in incremental sync: ${e.message}")
            handleSyncError(e)
        }
    }

    /**
     * Handles sync errors with retry mechanism
     */
    private fun handleSyncError(error: Exception) {
        // With MAX_RETRY_ATTEMPTS = 3, the first and second errors in a row each schedule a retry
        // 10 s later; the third stops the service.
        retryCount++
        Log.e(TAG, "❌ Sync error (attempt $retryCount): ${error.message}")
        
        if (retryCount < MAX_RETRY_ATTEMPTS) {
            // Lets the retry below set up again; the periodic loop ends at its next check
            isServiceRunning = false
            Log.d(TAG, "🔄 Retrying sync in 10 seconds...")
            CoroutineScope(Dispatchers.IO).launch {
                delay(10000)
                startOptimizedSync()
            }
        } else {
            Log.e(TAG, "❌ Max retry attempts reached, stopping sync")
            stopSelf()
        }
    }

    /**
     * Checks if network is available
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Either a missing active network or missing capabilities counts as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Gets current user email
     */
    private fun getCurrentUserEmail(): String? {
        val prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE)
        // Returns null when no email has been saved under "userEmail".
        return prefs.getString("userEmail", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "🛑 OptimizedDeliverySyncService destroyed")
        
        // Clearing the flag ends the periodic loop at its next check after the current delay.
        isServiceRunning = false
        syncJob?.cancel()
        
        // Remove Firebase listener
        firebaseListener?.let { listener ->
            try {
                database.reference.child("deliveries").removeEventListener(listener)
                Log.d(TAG, "👂 Removed Firebase delivery listener")
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error removing Firebase listener: ${e.message}")
            }
        }
        firebaseListener = null
    }
}
