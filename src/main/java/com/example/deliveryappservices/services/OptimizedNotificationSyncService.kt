/*
 * Copies the signed-in rider's notifications from Firebase Realtime Database into the local
 * notification store, running as a started Android service. onStartCommand normalizes the user's
 * email and passes it to startOptimizedSync, which reads the matching nodes once and hands the
 * snapshot to processNotificationsBatch on an IO coroutine. That method parses each child, keeps
 * those newer than the timestamp recorded in lastSyncTimestamp, and passes them in chunks to
 * awaitNotificationSync, which inserts unknown ids and updates known ones. A cancelled read or
 * failed pass goes to handleSyncError, which queries again after growing delays, and onDestroy
 * cancels the jobs and detaches the listener.
 */
package com.example.deliveryappservices.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.NotificationEntity
import com.example.deliveryappservices.repository.NotificationRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * A new instance starts with an empty lastSyncTimestamp, so its first pass treats every fetched
 * notification as new and writes it to the local store.
 */
class OptimizedNotificationSyncService : Service() {
    
    companion object {
        private const val TAG = "OptimizedNotificationSync"
        /**
         * Size of each write group; for example, 120 new notifications become batches of 50, 50
         * and 20.
         */
        private const val BATCH_SIZE = 50
        private const val DEBOUNCE_DELAY = 2000L // 2 seconds
        /**
         * Number of re-queries in handleSyncError; with 3, the waits are 5s, 10s and 15s, so 30s
         * of delay in total before giving up.
         */
        private const val MAX_RETRY_ATTEMPTS = 3
    }
    
    /**
     * Assigned in onCreate, which runs before onStartCommand, so every sync path can use it.
     */
    private lateinit var notificationRepository: NotificationRepository
    private val pendingNotifications = ConcurrentHashMap<String, NotificationEntity>()
    /**
     * Maps a notification id to the newest timestamp already queued for writing; a concurrent map
     * because the sync and retry coroutines run on IO threads and can touch it at the same time.
     */
    private val lastSyncTimestamp = ConcurrentHashMap<String, Long>()
    /**
     * Kept so that a later start or onDestroy can detach it.
     */
    private var firebaseListener: ValueEventListener? = null
    /**
     * Only the latest processing coroutine is held here; each new snapshot cancels the previous
     * one.
     */
    private var syncJob: Job? = null
    private var debounceJob: Job? = null
    /**
     * Reassigned on each call to handleSyncError; onDestroy cancels only the job held here.
     */
    private var retryJob: Job? = null
    
    override fun onCreate() {
        super.onCreate()
        
        Log.d(TAG, "OptimizedNotificationSyncService created")
        
        // Initialize repository
        val database = DeliveryHistoryDatabase.getInstance(this)
        notificationRepository = NotificationRepository(database.notificationDao())
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "Starting optimized notification sync service")
        
        // Get current authenticated user
        val currentUser = FirebaseAuth.getInstance().currentUser
        // The equalTo query matches exactly, so only stored riderEmail values already trimmed and
        // lowercased will match.
        val riderEmail = currentUser?.email?.trim()?.lowercase()
        
        // stopSelf with START_NOT_STICKY keeps the system from recreating the service while no
        // user is signed in.
        if (riderEmail == null) {
            Log.e(TAG, "No authenticated user found")
            stopSelf()
            return START_NOT_STICKY
        }
        
        // Every start command begins another read with the same in-memory state, so repeated
        // starts repeat the sync.
        startOptimizedSync(riderEmail)
        
        // START_STICKY lets the system recreate the service after it is killed; the intent is
        // unused, so a null redelivered intent does no harm.
        return START_STICKY
    }
    
    /**
     * Start notification sync for the rider using a single-value query
     */
    private fun startOptimizedSync(riderEmail: String) {
        Log.d(TAG, "Starting optimized sync for rider: $riderEmail")
        
        // Remove any existing listener to prevent duplicates
        firebaseListener?.let { listener ->
            FirebaseDatabase.getInstance().reference
                .child("notifications")
                .removeEventListener(listener)
        }
        
        // Query notifications for this rider only
        val notificationsRef = FirebaseDatabase.getInstance().reference
            .child("notifications")
            .orderByChild("riderEmail")
            .equalTo(riderEmail)
        
        firebaseListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                Log.d(TAG, "Firebase data changed, processing ${snapshot.childrenCount} notifications")
                
                // Cancel any running sync before starting a new one
                syncJob?.cancel()
                // The scope is created per snapshot and is not tied to the service, so cancelling
                // syncJob is the only way to stop it.
                syncJob = CoroutineScope(Dispatchers.IO).launch {
                    processNotificationsBatch(snapshot, riderEmail)
                }
            }
            
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Firebase listener cancelled: ${error.message}")
                // A failed read goes straight to the delayed retry path.
                handleSyncError(error.message, riderEmail)
            }
        }
        
        // 💰 COST OPTIMIZATION: Use single-value listener instead of continuous listener
        notificationsRef.addListenerForSingleValueEvent(firebaseListener!!)
        
        Log.d(TAG, "💰 COST OPTIMIZATION: Single-value listener attached for rider: $riderEmail (saves continuous listener costs)")
    }
    
    /**
     * Process notifications in batches to minimize API calls
     */
    private suspend fun processNotificationsBatch(snapshot: DataSnapshot, riderEmail: String) {
        try {
            // Collects only the notifications that pass the timestamp check below.
            val notifications = mutableListOf<NotificationEntity>()
            val currentTimestamp = System.currentTimeMillis()
            
            Log.d(TAG, "Processing ${snapshot.childrenCount} notifications for $riderEmail")
            
            // Process each notification
            for (notificationSnapshot in snapshot.children) {
                try {
                    val notification = parseNotificationFromSnapshot(notificationSnapshot)
                    notification?.let { notif ->
                        // Check if this notification is new or updated
                        val lastSync = lastSyncTimestamp[notif.id] ?: 0
                        // Strictly greater: if 1000 is stored, a later pass with timestamp 1000
                        // skips the notification and one with 1500 adds it. The new value is
                        // recorded before the database write happens.
                        if (notif.timestamp > lastSync) {
                            notifications.add(notif)
                            lastSyncTimestamp[notif.id] = notif.timestamp
                            Log.d(TAG, "Added notification ${notif.id} to batch")
                        } else {
                            Log.d(TAG, "Skipped notification ${notif.id} - already synced")
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing notification: ${e.message}")
                }
            }
            
            // Process notifications in batches
            if (notifications.isNotEmpty()) {
                val batches = notifications.chunked(BATCH_SIZE)
                Log.d(TAG, "Processing ${notifications.size} notifications in ${batches.size} batches")
                
                for ((index, batch) in batches.withIndex()) {
                    // A failing batch is logged and the remaining batches still run. Its notifications
                    // are no longer counted as synced, so the next sync stores them.
                    try {
                        awaitNotificationSync(batch, riderEmail)
                        Log.d(TAG, "Completed batch ${index + 1}/${batches.size}")
                        
                        // Small delay between batches to prevent overwhelming the system
                        delay(100)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error processing batch ${index + 1}: ${e.message}")
                        batch.forEach { lastSyncTimestamp.remove(it.id) }
                    }
                }
                
                Log.d(TAG, "Successfully synced ${notifications.size} notifications for $riderEmail")
            } else {
                Log.d(TAG, "No new notifications to sync for $riderEmail")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error processing notifications batch: ${e.message}")
            handleSyncError(e.message, riderEmail)
        }
    }
    
    /**
     * Parse notification from Firebase snapshot
     */
    private fun parseNotificationFromSnapshot(snapshot: DataSnapshot): NotificationEntity? {
        // Any exception, such as createdAt text that Instant.parse rejects or a field stored with
        // a type getValue cannot convert, becomes null, and the caller drops that child.
        return try {
            // A snapshot without a key cannot be stored, because the key becomes both id and
            // firebaseKey.
            val id = snapshot.key ?: return null
            
            // timestamp is createdAt (ISO) in milliseconds. A missing createdAt defaults to the
            // current time, which exceeds any value stored earlier, so such a notification is
            // re-added on every pass. firebaseKey always equals id.
            NotificationEntity(
                id = id,
                title = snapshot.child("title").getValue(String::class.java) ?: "Notification",
                message = snapshot.child("message").getValue(String::class.java) ?: "",
                deliveryTo = snapshot.child("deliverTo").getValue(String::class.java) ?: "",
                location = snapshot.child("fullAddress").getValue(String::class.java) ?: "",
                deliveryId = snapshot.child("deliveryId").getValue(String::class.java) ?: "",
                timestamp = snapshot.child("createdAt").getValue(String::class.java)?.let { Instant.parse(it).toEpochMilli() } ?: System.currentTimeMillis(),
                isRead = snapshot.child("read").getValue(Boolean::class.java) ?: false,
                type = snapshot.child("type").getValue(String::class.java) ?: "delivery",
                riderEmail = snapshot.child("riderEmail").getValue(String::class.java) ?: "",
                createdAt = snapshot.child("createdAt").getValue(String::class.java) ?: getCurrentDateTime(),
                firebaseKey = id
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing notification from snapshot: ${e.message}")
            null
        }
    }

    /**
     * Sync a batch of notifications to local database
     */
    private suspend fun awaitNotificationSync(notifications: List<NotificationEntity>, riderEmail: String) {
        // Errors are logged and rethrown so that the caller's per-batch handler can clear those
        // ids from lastSyncTimestamp.
        try {
            // Check which notifications already exist in local database
            val existingNotifications = mutableSetOf<String>()
            
            // Collect existing notification IDs
            existingNotifications.addAll(notificationRepository.getAllNotificationsForRider(riderEmail).first().map { it.id })
            
            // Membership in the rider's stored ids, read once per batch from the flow's first
            // emission, decides insert or update; for example, with ids a, b and c where only a is
            // stored, b and c are inserted and a is updated.
            val newNotifications = notifications.filter { it.id !in existingNotifications }
            val updatedNotifications = notifications.filter { it.id in existingNotifications }
            
            Log.d(TAG, "Syncing ${newNotifications.size} new and ${updatedNotifications.size} updated notifications")
            
            // Insert new notifications
            if (newNotifications.isNotEmpty()) {
                // New notifications go in a single repository call, while updates below are made
                // one at a time.
                notificationRepository.insertNotifications(newNotifications)
                Log.d(TAG, "Inserted ${newNotifications.size} new notifications")
            }
            
            // Update existing notifications
            if (updatedNotifications.isNotEmpty()) {
                for (notification in updatedNotifications) {
                    notificationRepository.updateNotification(notification)
                }
                Log.d(TAG, "Updated ${updatedNotifications.size} existing notifications")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error syncing notifications: ${e.message}")
            throw e
        }
    }
    
    /**
     * Handle sync errors by retrying with increasing delays
     */
    private fun handleSyncError(errorMessage: String?, riderEmail: String) {
        Log.e(TAG, "Sync error for $riderEmail: $errorMessage")
        
        // Retry with a linearly increasing delay; onDestroy cancels it
        retryJob = CoroutineScope(Dispatchers.IO).launch {
            // attempt runs from 0 to MAX_RETRY_ATTEMPTS - 1, so the first wait is 5s.
            repeat(MAX_RETRY_ATTEMPTS) { attempt ->
                try {
                    Log.d(TAG, "Retry attempt ${attempt + 1}/$MAX_RETRY_ATTEMPTS")
                    delay((attempt + 1) * 5000L) // 5s, 10s, 15s delays
                    
                    // Retry Firebase query
                    val notificationsRef = FirebaseDatabase.getInstance().reference
                        .child("notifications")
                        .orderByChild("riderEmail")
                        .equalTo(riderEmail)
                    
                    // Suspends until the server answers; a failed read throws into this attempt's
                    // catch, and the loop moves on to the next attempt.
                    val snapshot = notificationsRef.get().await()
                    // processNotificationsBatch handles its own errors by calling handleSyncError,
                    // which replaces retryJob with a fresh job; only query failures reach this
                    // catch.
                    processNotificationsBatch(snapshot, riderEmail)
                    
                    Log.d(TAG, "Retry successful")
                    // Leaves the whole coroutine, so no further attempts run after a pass
                    // completes.
                    return@launch
                } catch (e: Exception) {
                    Log.e(TAG, "Retry attempt ${attempt + 1} failed: ${e.message}")
                }
            }
            
            Log.e(TAG, "All retry attempts failed for $riderEmail")
        }
    }
    
    /**
     * Get current date and time
     */
    private fun getCurrentDateTime(): String {
        // Local time zone and default locale; used only as the createdAt fallback, so its format
        // differs from the ISO text that createdAt normally holds.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date())
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        Log.d(TAG, "OptimizedNotificationSyncService destroyed")
        
        // Remove Firebase listener
        firebaseListener?.let { listener ->
            FirebaseDatabase.getInstance().reference
                .child("notifications")
                .removeEventListener(listener)
        }
        
        // Cancel coroutines
        syncJob?.cancel()
        debounceJob?.cancel()
        // Cancelling interrupts pending delays in these coroutines; since their scopes are not
        // bound to the service, these calls are what stop them.
        retryJob?.cancel()
        
        Log.d(TAG, "Service cleanup completed")
    }
    
    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind; the service runs only through start commands.
        return null
    }
}
