/*
 * Runs an Android foreground service that polls the Firebase Realtime Database for rider positions
 * and reports each rider as updated or offline to one shared callback. A start command sets the
 * shared tracking flag and start time. It then posts a self-rescheduling poll on the main looper,
 * plus two auto-stop callbacks. Each poll reads the users node once to build the set of approved,
 * non-rejected riders, then reads rider_locations once and judges each entry against a five-minute
 * freshness window. The flag and the callback live in the companion, so they outlive any single
 * service instance, and stopTracking ends everything: it clears the flag, drops the handler queue,
 * detaches the continuous listeners and stops the service.
 */
package com.example.deliveryappservices.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat

import com.example.deliveryappservices.R
import com.example.deliveryappservices.interfaces.LiveLocationCallback
import com.example.deliveryappservices.models.UserProfile
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.util.concurrent.TimeUnit

/**
 * A started, unbound service whose rider reports go only to the companion's callback, never back
 * to the caller that started it.
 */
class AdminLocationTrackingService : Service() {
    
    /**
     * State here is process-wide rather than per instance, so isTracking and the callback setters
     * work without a reference to a running service.
     */
    companion object {
        private const val CHANNEL_ID = "admin_location_tracking_channel"
        private const val CHANNEL_NAME = "Admin Location Tracking"
        private const val CHANNEL_DESCRIPTION = "Service for admin/manager location tracking"
        /**
         * Id passed to startForeground; the notification is posted on CHANNEL_ID, so the channel
         * must already exist when it is used.
         */
        private const val NOTIFICATION_ID = 1003
        
        // Tracking timing constants
        private const val UPDATE_INTERVAL = 60000L // 1 minute updates
        /**
         * At one poll per UPDATE_INTERVAL, a session that is not stopped sooner makes about thirty
         * polls before this callback ends it.
         */
        private const val TRACKING_TIMEOUT = 1800000L // 30 minutes timeout
        private const val MAX_TRACKING_DURATION = 14400000L // 4 hours maximum tracking
        
        /**
         * This flag gates the periodic loop and both auto-stop callbacks; stopTracking clears it
         * and removes their pending runs.
         */
        private var isTrackingActive = false
        /**
         * Zero means no session has started in this process; stopTracking leaves it set, so
         * getTrackingStats keeps counting minutes from the last start.
         */
        private var trackingStartTime: Long = 0
        /**
         * A single slot: setting a new callback replaces the old one, and while it is null every
         * report is dropped by the safe calls.
         */
        private var liveLocationCallback: LiveLocationCallback? = null
        

        
        fun setLiveLocationCallback(callback: LiveLocationCallback) {
            liveLocationCallback = callback
        }
        
        fun removeLiveLocationCallback() {
            liveLocationCallback = null
        }
        
        fun isTracking(): Boolean {
            return isTrackingActive
        }
    }
    
    private lateinit var database: FirebaseDatabase
    private lateinit var riderLocationsRef: DatabaseReference
    private lateinit var usersRef: DatabaseReference
    /**
     * Polls and auto-stop callbacks all run on the main thread, so the flag is read and written
     * there.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val TAG = "AdminLocationTracking"
    
    // Real-time location listener: filters location data by valid riders
    private val locationListener = object : ValueEventListener {
        // Fires on every change under rider_locations while attached. Each firing starts a fresh
        // one-time read of users, so the filter reflects approvals made since the last change.
        override fun onDataChange(snapshot: DataSnapshot) {
            val currentTime = System.currentTimeMillis()
            
            // First, get the list of valid users from the users node
            val validUserIds = mutableSetOf<String>()
            // The outer snapshot is captured by this inner listener and processed only once the
            // users read returns, so every location is judged against a complete valid set.
            usersRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(usersSnapshot: DataSnapshot) {
                    // Get all users that are approved riders and not rejected
                    for (userSnapshot in usersSnapshot.children) {
                        val userId = userSnapshot.key ?: continue
                        // A missing isApproved counts as not approved and a missing isRejected as
                        // not rejected, so a rider needs an explicit true approval to pass.
                        val isApproved = userSnapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                        val isRejected = userSnapshot.child("isRejected").getValue(Boolean::class.java) ?: false
                        val role = userSnapshot.child("role").getValue(String::class.java) ?: ""
                        
                        // Only include approved riders that are not rejected
                        if (role == "rider" && isApproved && !isRejected) {
                            validUserIds.add(userId)
                        }
                    }
                    
                    // Now process location data, but only for valid users
                    for (userSnapshot in snapshot.children) {
                        val userId = userSnapshot.key ?: continue
                        
                        // Skip if user is not valid (deleted, rejected, or not approved)
                        if (!validUserIds.contains(userId)) {
                            Log.d(TAG, "Skipping invalid user in real-time: $userId")
                            // Riders that fail the check are reported offline rather than silently
                            // skipped, so a display can drop riders who were rejected or removed.
                            liveLocationCallback?.onUserWentOffline(userId)
                            continue
                        }
                        
                        // An entry whose value reads as null is skipped, with no report either
                        // way.
                        val locationData = userSnapshot.getValue(Map::class.java) ?: continue
                        
                        // A missing or non-Long lastSeen becomes 0, which is far outside the
                        // five-minute window, so that rider is reported offline.
                        val lastSeen = locationData["lastSeen"] as? Long ?: 0
                        val isOnline = locationData["isOnline"] as? Boolean ?: false
                        
                        // Check if user is online and within timeout period
                        if (currentTime - lastSeen < 300000 && isOnline) { // 5 minutes timeout
                            val userName = locationData["riderName"] as? String ?: "Unknown"
                            val userEmail = locationData["riderEmail"] as? String ?: ""
                            val userPhone = locationData["riderPhone"] as? String ?: ""
                            
                            // The profile is built from fields on the location entry, not the
                            // users node; role and isApproved are fixed because the filter above
                            // already proved them.
                            val userProfile = UserProfile(
                                name = userName,
                                email = userEmail,
                                phone = userPhone,
                                userId = userId,
                                role = "rider",
                                isApproved = true,
                                lastActive = lastSeen
                            )
                            
                            // Missing or non-Double coordinates fall back to 0.0, which is still
                            // passed to the callback as a position.
                            val latitude = locationData["latitude"] as? Double ?: 0.0
                            val longitude = locationData["longitude"] as? Double ?: 0.0
                            val timestamp = locationData["timestamp"] as? String ?: ""
                            
                            // Notify callback for real-time updates (display filtering)
                            liveLocationCallback?.onUserLocationUpdated(userId, userProfile, latitude, longitude, timestamp)
                        } else {
                            // User went offline
                            liveLocationCallback?.onUserWentOffline(userId)
                        }
                    }
                }
                
                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Failed to read users data", error.toException())
                }
            })
        }
        
        override fun onCancelled(error: DatabaseError) {
            Log.e(TAG, "Failed to read location data", error.toException())
        }
    }
    
    // Users listener: collects valid riders, then reads their locations once
    private val usersListener = object : ValueEventListener {
        // Fires on every change under users while attached, and reverses the order of the other
        // paths: the valid set is built first from this snapshot, then locations are read once.
        override fun onDataChange(snapshot: DataSnapshot) {
            val onlineUsers = mutableListOf<Pair<String, UserProfile>>()
            val currentTime = System.currentTimeMillis()
            
            // First, get the list of valid users from the users node
            val validUserIds = mutableSetOf<String>()
            
            for (userSnapshot in snapshot.children) {
                val userId = userSnapshot.key ?: continue
                
                // Check if user is approved and not rejected
                val isApproved = userSnapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                val isRejected = userSnapshot.child("isRejected").getValue(Boolean::class.java) ?: false
                val role = userSnapshot.child("role").getValue(String::class.java) ?: ""
                
                // Only include approved riders that are not rejected
                if (role == "rider" && isApproved && !isRejected) {
                    validUserIds.add(userId)
                }
            }
            
            // The log shows the count of riders passing the filter, before any freshness check.
            Log.d(TAG, "Valid users found: ${validUserIds.size}")
            
            // Now get location data only for valid users
            riderLocationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
                // Unlike the other two paths, riders that fail the filter or the freshness check
                // are only logged here, and onUserWentOffline is never called.
                override fun onDataChange(locationSnapshot: DataSnapshot) {
                    for (userSnapshot in locationSnapshot.children) {
                        val userId = userSnapshot.key ?: continue
                        
                        // Skip if user is not valid (deleted, rejected, or not approved)
                        if (!validUserIds.contains(userId)) {
                            Log.d(TAG, "Skipping invalid user: $userId")
                            continue
                        }
                        
                        val locationData = userSnapshot.getValue(Map::class.java) ?: continue
                        
                        val lastSeen = locationData["lastSeen"] as? Long ?: 0
                        val isOnline = locationData["isOnline"] as? Boolean ?: false
                        
                        // Check if user is online and within timeout period
                        if (currentTime - lastSeen < 300000 && isOnline) { // 5 minutes timeout
                            // Create a basic user profile from location data
                            val userName = locationData["riderName"] as? String ?: "Unknown"
                            val userEmail = locationData["riderEmail"] as? String ?: ""
                            val userPhone = locationData["riderPhone"] as? String ?: ""
                            
                            val userProfile = UserProfile(
                                name = userName,
                                email = userEmail,
                                phone = userPhone,
                                userId = userId,
                                role = "rider",
                                isApproved = true,
                                lastActive = lastSeen
                            )
                            
                            // Get location data for immediate map update
                            val latitude = locationData["latitude"] as? Double ?: 0.0
                            val longitude = locationData["longitude"] as? Double ?: 0.0
                            val timestamp = locationData["timestamp"] as? String ?: ""
                            
                            // This list is used only for the total logged below.
                            onlineUsers.add(Pair(userId, userProfile))
                            
                            // Notify callback about location update
                            liveLocationCallback?.onUserLocationUpdated(userId, userProfile, latitude, longitude, timestamp)
                            
                            Log.d(TAG, "Online user: ${userProfile.name} at $latitude, $longitude")
                        }
                    }
                    
                    Log.d(TAG, "Total valid online users: ${onlineUsers.size}")
                }
                
                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Failed to read location data", error.toException())
                }
            })
        }
        
        override fun onCancelled(error: DatabaseError) {
            Log.e(TAG, "Failed to read users data", error.toException())
        }
    }
    
    /**
     * The database references must be set here before any poll or listener runs, since those read
     * them as lateinit fields.
     */
    override fun onCreate() {
        super.onCreate()
        database = FirebaseDatabase.getInstance()
        riderLocationsRef = database.getReference("rider_locations")
        usersRef = database.getReference("users")
        createNotificationChannel()
    }
    
    /**
     * startForeground runs on every start command. A repeat command while tracking is active
     * rebuilds the notification, but startSmartLocationTracking returns early on it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // The notification is built before startSmartLocationTracking sets trackingStartTime,
            // so its text reflects any earlier session in this process, or Active if there was
            // none.
            startForeground(NOTIFICATION_ID, createNotification())
            startSmartLocationTracking()
        } catch (e: Exception) {
            // Any exception from either call is logged and swallowed, and the method still returns
            // START_STICKY.
            Log.e(TAG, "Error starting admin location tracking service: ${e.message}")
        }
        // After the system kills the service it may recreate it with a null intent; the intent is
        // never read, so that case takes the normal path.
        return START_STICKY
    }
    
    override fun onBind(intent: Intent?): IBinder? = null
    
    override fun onDestroy() {
        super.onDestroy()
        // stopTracking returns at once if the flag is already clear, so a destroy after an
        // auto-stop does nothing more.
        stopTracking()
    }
    
    /**
     * Smart location tracking with auto-timeout
     */
    private fun startSmartLocationTracking() {
        // The flag is shared across instances, so this guard keeps a second start from posting a
        // second poll loop and a second pair of timeouts.
        if (isTrackingActive) {
            Log.d(TAG, "Tracking already active")
            return
        }
        
        isTrackingActive = true
        // Read by createNotification and getTrackingStats to show minutes elapsed.
        trackingStartTime = System.currentTimeMillis()
        
        Log.d(TAG, "Starting smart location tracking for admin/manager")
        
        // Start with periodic updates instead of real-time listeners
        startPeriodicTracking()
        
        // Auto-stop tracking after timeout
        handler.postDelayed({
            // Re-checked because the flag may have been cleared by the other auto-stop or an
            // explicit stop before this runs.
            if (isTrackingActive) {
                Log.d(TAG, "Auto-stopping tracking due to timeout")
                stopTracking()
            }
        }, TRACKING_TIMEOUT)
        
        // Auto-stop tracking after maximum duration
        handler.postDelayed({
            // Both timeouts are posted together at start, each measured from that moment.
            if (isTrackingActive) {
                Log.d(TAG, "Auto-stopping tracking due to max duration")
                stopTracking()
            }
        }, MAX_TRACKING_DURATION)
    }
    
    /**
     * Periodic location updates instead of real-time listeners
     */
    private fun startPeriodicTracking() {
        // The runnable reschedules itself every UPDATE_INTERVAL only while the flag is set;
        // stopTracking removes its pending run.
        val trackingRunnable = object : Runnable {
            // Once the flag is clear, run returns without rescheduling, which ends the loop even
            // if a run was already queued.
            override fun run() {
                if (isTrackingActive) {
                    // fetchCurrentLocations only starts asynchronous reads, so the next run is
                    // scheduled without waiting for them; if a read took over a minute, two polls
                    // could be in flight at once.
                    fetchCurrentLocations()
                    handler.postDelayed(this, UPDATE_INTERVAL)
                }
            }
        }
        
        // The first poll runs on the next turn of the main looper rather than after a full
        // interval.
        handler.post(trackingRunnable)
    }
    
    /**
     * Fetch current locations once (cost-optimized)
     */
    private fun fetchCurrentLocations() {
        // Each poll costs two one-time reads, users then rider_locations, and no listener stays
        // attached afterwards.
        Log.d(TAG, "Fetching current locations (cost-optimized)")
        
        // Single read operation instead of continuous listeners
        // Only approved riders that are not rejected count; the others are reported offline, as in
        // the real-time path
        usersRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(usersSnapshot: DataSnapshot) {
                // Comparing with == true and != true treats missing fields as the other paths do:
                // no role or no isApproved excludes a user, while no isRejected counts as not
                // rejected.
                val validUserIds = usersSnapshot.children.filter {
                    it.child("role").getValue(String::class.java) == "rider" &&
                        it.child("isApproved").getValue(Boolean::class.java) == true &&
                        it.child("isRejected").getValue(Boolean::class.java) != true
                }.mapNotNull { it.key }.toSet()
                // The location read is started only after the valid set exists, so the set is
                // complete when the locations are checked.
                riderLocationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        val onlineUsers = mutableListOf<Pair<String, UserProfile>>()
                        // The clock is read when the locations arrive, not when the poll began, so
                        // the read's delay does not age the entries.
                        val currentTime = System.currentTimeMillis()
                        
                        for (userSnapshot in snapshot.children) {
                            val userId = userSnapshot.key ?: continue
                            // Non-valid riders are reported offline, matching the real-time
                            // location listener.
                            if (!validUserIds.contains(userId)) {
                                liveLocationCallback?.onUserWentOffline(userId)
                                continue
                            }
                            val locationData = userSnapshot.getValue(Map::class.java) ?: continue
                            
                            val lastSeen = locationData["lastSeen"] as? Long ?: 0
                            val isOnline = locationData["isOnline"] as? Boolean ?: false
                            
                            // Worked example: a rider whose lastSeen is 240000 ms old and whose
                            // isOnline is true passes (240000 < 300000); at 360000 ms old, or with
                            // isOnline false, it takes the offline branch.
                            if (currentTime - lastSeen < 300000 && isOnline) { // 5 minutes timeout
                                val userName = locationData["riderName"] as? String ?: "Unknown"
                                val userEmail = locationData["riderEmail"] as? String ?: ""
                                val userPhone = locationData["riderPhone"] as? String ?: ""
                                
                                val userProfile = UserProfile(
                                    name = userName,
                                    email = userEmail,
                                    phone = userPhone,
                                    userId = userId,
                                    role = "rider",
                                    isApproved = true,
                                    lastActive = lastSeen
                                )
                                
                                val latitude = locationData["latitude"] as? Double ?: 0.0
                                val longitude = locationData["longitude"] as? Double ?: 0.0
                                val timestamp = locationData["timestamp"] as? String ?: ""
                                
                                // The list only feeds the total logged after the loop.
                                onlineUsers.add(Pair(userId, userProfile))
                                
                                // Notify callback about location update
                                liveLocationCallback?.onUserLocationUpdated(userId, userProfile, latitude, longitude, timestamp)
                                
                                Log.d(TAG, "Online user: ${userProfile.name} at $latitude, $longitude")
                            } else {
                                // User went offline
                                liveLocationCallback?.onUserWentOffline(userId)
                                Log.d(TAG, "User went offline: $userId")
                            }
                        }
                        
                        Log.d(TAG, "Total online users: ${onlineUsers.size}")
                        
                        // Note: We don't stop tracking here since we're doing periodic updates
                        // The tracking will be stopped by timeout or manual stop
                    }
                    
                    override fun onCancelled(error: DatabaseError) {
                        Log.e(TAG, "Failed to read location data", error.toException())
                    }
                })
            }
            
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to read users data", error.toException())
            }
        })
    }
    
    /**
     * Stop tracking immediately
     */
    private fun stopTracking() {
        // Calls from a timeout, onDestroy, or both in turn are harmless, since only the first one
        // does anything.
        if (!isTrackingActive) return
        
        // The flag is cleared first, so any poll that still runs before removal will not
        // reschedule itself.
        isTrackingActive = false
        // Drops this session's pending polls and auto-stop callbacks, so none can act on a later session
        handler.removeCallbacksAndMessages(null)
        Log.d(TAG, "Stopping admin location tracking")
        
        // Remove Firebase listeners
        riderLocationsRef.removeEventListener(locationListener)
        usersRef.removeEventListener(usersListener)
        
        // Stop the service
        stopSelf()
    }
    
    /**
     * Runs in onCreate, ahead of the startForeground call in onStartCommand that posts on this
     * channel id; creating a channel that already exists does not add a duplicate.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = CHANNEL_DESCRIPTION
        }
        
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
    }
    
    private fun createNotification(): Notification {
        // toMinutes truncates, so 150000 ms elapsed shows as 2 minutes. Only onStartCommand builds
        // this notification, so the count is fixed at that moment.
        val duration = if (trackingStartTime > 0) {
            val elapsed = System.currentTimeMillis() - trackingStartTime
            val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed)
            "$minutes minutes"
        } else {
            "Active"
        }
        
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Admin Location Tracking")
            .setContentText("Tracking riders: $duration")
            .setSmallIcon(R.drawable.ic_location)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }
    
    /**
     * Real-time tracking with continuous listeners
     */
    fun startRealTimeTracking() {
        // Both listeners deliver the current data once on attach and then on every change, each
        // firing an extra one-time read of the other node. stopRealTimeTracking or stopTracking
        // must detach them.
        Log.d(TAG, "Starting real-time tracking")
        riderLocationsRef.addValueEventListener(locationListener)
        usersRef.addValueEventListener(usersListener)
    }
    
    /**
     * Stop real-time tracking
     */
    fun stopRealTimeTracking() {
        Log.d(TAG, "Stopping real-time tracking")
        // This leaves the periodic loop and the flag untouched, so polling continues if a session
        // is active.
        riderLocationsRef.removeEventListener(locationListener)
        usersRef.removeEventListener(usersListener)
    }
    
    /**
     * Get current tracking status
     */
    fun getTrackingStats(): String {
        // Because stopTracking keeps trackingStartTime, a stopped session still reports elapsed
        // minutes here, with Active false.
        val duration = if (trackingStartTime > 0) {
            val elapsed = System.currentTimeMillis() - trackingStartTime
            val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed)
            "$minutes minutes"
        } else {
            "Not started"
        }
        
        return "Tracking: $duration, Active: $isTrackingActive"
    }
}
