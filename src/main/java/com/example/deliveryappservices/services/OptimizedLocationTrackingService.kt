/*
 * Runs as a foreground service that polls the users and rider_locations nodes of Firebase Realtime
 * Database on a main-thread schedule and reports each approved rider's position or offline state
 * to one static callback. onStartCommand promotes the service and starts tracking, and
 * startPolling repeats every POLLING_INTERVAL. Each poll either reuses the in-memory caches, when
 * the last fetch is younger than CACHE_TTL, or does a fresh two-step read: users first, then
 * locations. Two delayed runnables end tracking automatically. stopOptimizedTracking cancels all
 * pending runnables, clears the caches and stops the service, and only the fresh path rewrites the
 * notification.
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
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Optimized Location Tracking Service that reduces Firebase costs
 * Uses intelligent polling instead of constant real-time listeners
 */
class OptimizedLocationTrackingService : Service() {

    private val TAG = "OptimizedLocationTracking"
    
    private lateinit var database: FirebaseDatabase
    private lateinit var riderLocationsRef: DatabaseReference
    private lateinit var usersRef: DatabaseReference
    
    /**
     * Polls, timers and teardown all run on the main looper, as do the Firebase listener callbacks
     * on Android, so the plain var fields below are read and written from that one thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Blocks a second start, lets teardown run only once, and is checked by the poll loop, both
     * timers and the location read.
     */
    private var isTrackingActive = false
    /**
     * Zero means tracking never started, and the notification and stats text then show a fallback
     * instead of elapsed minutes.
     */
    private var trackingStartTime: Long = 0
    
    // Optimized polling configuration to reduce Firebase reads
    companion object {
        /**
         * With a 2-minute poll and a 5-minute TTL, fresh fetches happen on polls 1, 4, 7 and so
         * on. At 0 min lastFetchTime is still 0, at 2 and 4 min the gap is under five minutes, and
         * at 6 min it is not.
         */
        private const val POLLING_INTERVAL = 120000L // Poll every 2 minutes
        private const val CACHE_TTL = 300000L // Cache valid for 5 minutes
        private const val MAX_TRACKING_DURATION = 7200000L // Max 2 hours
        private const val TRACKING_TIMEOUT = 1800000L // Auto-stop after 30 min
        
        /**
         * startForeground and later updates share this id, so each update replaces the foreground
         * notification.
         */
        private const val NOTIFICATION_ID = 1004
        private const val CHANNEL_ID = "optimized_location_tracking_channel"
        private const val CHANNEL_NAME = "Optimized Location Tracking"
        private const val CHANNEL_DESCRIPTION = "Cost-optimized location tracking service"
        
        // Callback for location updates
        private var liveLocationCallback: LiveLocationCallback? = null
        
        /**
         * Set callback for location updates
         */
        fun setLiveLocationCallback(callback: LiveLocationCallback) {
            // This lives in the companion, so it outlasts any one service instance; it holds one
            // listener, and a second call replaces the first.
            liveLocationCallback = callback
        }
        
        /**
         * Remove callback
         */
        fun removeLiveLocationCallback() {
            liveLocationCallback = null
        }
        
        /**
         * Always reports false; the service state is not exposed here
         */
        fun isTracking(): Boolean {
            return false
        }
    }
    
    // Efficient polling system to reduce Firebase costs
    private var pollCount = 0
    private var lastPollTime = 0L
    /**
     * Stays zero until the first fresh fetch, so the first poll always reads from Firebase. It is
     * set when a read is issued, not when it completes.
     */
    private var lastFetchTime = 0L
    
    // Caches to reduce Firebase reads
    private val userCache = ConcurrentHashMap<String, UserProfile>()
    /**
     * Keyed by rider id. Entries are added or overwritten only by fresh reads and removed only on
     * stop, so a rider missing from a later read keeps its old entry.
     */
    private val locationCache = ConcurrentHashMap<String, Map<String, Any>>()
    /**
     * Keys carry a "user_" or "location_" prefix, so both kinds of timestamp share one map.
     */
    private val cacheTimestamps = ConcurrentHashMap<String, Long>()
    
    override fun onCreate() {
        super.onCreate()
        database = FirebaseDatabase.getInstance()
        riderLocationsRef = database.getReference("rider_locations")
        usersRef = database.getReference("users")
        
        createNotificationChannel()
        Log.d(TAG, "🚀 Optimized Location Tracking Service created")
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // The service is promoted to the foreground first so it keeps running while it polls.
            // A failure is logged and the service stops itself rather than run without tracking.
            startForeground(NOTIFICATION_ID, createNotification())
            startOptimizedTracking()
        } catch (e: Exception) {
            Log.e(TAG, "Error starting optimized tracking service: ${e.message}")
            stopSelf()
        }
        
        // With START_STICKY the system may recreate a killed service, which runs onCreate and
        // onStartCommand again on fresh fields.
        return START_STICKY // Restart if killed
    }
    
    override fun onBind(intent: Intent?): IBinder? = null
    
    override fun onDestroy() {
        super.onDestroy()
        // stopOptimizedTracking itself calls stopSelf, which leads back here. The isTrackingActive
        // guard makes this second call return at once.
        stopOptimizedTracking()
        Log.d(TAG, "🛑 Optimized Location Tracking Service destroyed")
    }
    
    /**
     * Start optimized tracking with intelligent polling
     */
    private fun startOptimizedTracking() {
        // A repeated onStartCommand lands here and adds no second poll loop or timer pair.
        if (isTrackingActive) {
            Log.d(TAG, "⚠️ Tracking already active")
            return
        }
        
        isTrackingActive = true
        trackingStartTime = System.currentTimeMillis()
        pollCount = 0
        
        Log.d(TAG, "🚀 Starting OPTIMIZED location tracking (polling every ${POLLING_INTERVAL / 1000}s)")
        
        // Start polling
        startPolling()
        
        // Set timeout for auto-stopping
        handler.postDelayed({
            // Each timer checks the flag, so one that fires after tracking already stopped does
            // nothing. Teardown also removes both.
            if (isTrackingActive) {
                Log.d(TAG, "⏰ Auto-stopping tracking due to timeout")
                stopOptimizedTracking()
            }
        }, TRACKING_TIMEOUT)
        
        // Set maximum duration
        handler.postDelayed({
            if (isTrackingActive) {
                Log.d(TAG, "⏰ Auto-stopping tracking due to max duration")
                stopOptimizedTracking()
            }
        }, MAX_TRACKING_DURATION)
    }
    
    /**
     * Start intelligent polling system
     */
    private fun startPolling() {
        // The runnable reposts itself only while tracking is active, so clearing the flag ends the
        // loop even if a poll is already queued.
        val pollingRunnable = object : Runnable {
            override fun run() {
                if (isTrackingActive) {
                    pollCount++
                    lastPollTime = System.currentTimeMillis()
                    
                    Log.d(TAG, "📊 Poll #$pollCount - Fetching locations (cost-optimized)")
                    
                    // Fetch data with caching
                    fetchLocationsOptimized()
                    
                    // Schedule next poll
                    handler.postDelayed(this, POLLING_INTERVAL)
                }
            }
        }
        
        // The first poll runs immediately rather than after one interval.
        handler.post(pollingRunnable)
    }
    
    /**
     * Optimized Firebase fetch that combines data and uses caching
     */
    private fun fetchLocationsOptimized() {
        // This one timestamp is passed to both reads and stored with every cached profile and
        // location, so the fresh online check measures from when the fetch began, not from when
        // data arrived.
        val currentTime = System.currentTimeMillis()
        
        // Check if cached data can be used instead of fresh data
        val hasValidCache = isCacheValid()
        
        if (hasValidCache) {
            Log.d(TAG, "💾 Using cached data (cost saved)")
            processCachedData()
            return
        }
        
        // Set before the read is issued, so even if it is cancelled the next two polls fall back
        // on whatever the caches already hold.
        lastFetchTime = currentTime
        
        // Fetch fresh data in single batch
        database.reference.child("users").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(usersSnapshot: DataSnapshot) {
                // Ids that pass the approval check; the location read uses this set as its filter.
                val validUserIds = mutableSetOf<String>()
                
                // Process users data
                if (usersSnapshot.exists()) {
                    for (userSnapshot in usersSnapshot.children) {
                        // Children without a key, or whose value is not a map, are skipped.
                        val userId = userSnapshot.key ?: continue
                        val userData = userSnapshot.getValue(Map::class.java) as? Map<String, Any> ?: continue
                        
                        // Missing or non-boolean flags count as false and a missing role as empty,
                        // so such users are left out. The role must equal "rider" exactly.
                        val isApproved = userData["isApproved"] as? Boolean ?: false
                        val isRejected = userData["isRejected"] as? Boolean ?: false
                        val role = userData["role"] as? String ?: ""
                        
                        // Only process approved riders
                        if (role == "rider" && isApproved && !isRejected) {
                            validUserIds.add(userId)
                            
                            // Missing name, email or phone fall back to "Unknown" or empty; the
                            // fetch start time goes in as the last argument.
                            val userProfile = UserProfile(
                                userData["name"] as? String ?: "Unknown",
                                userData["email"] as? String ?: "",
                                userData["phone"] as? String ?: "",
                                userId,
                                role,
                                isApproved,
                                currentTime
                            )
                            
                            // Cache user profile
                            userCache[userId] = userProfile
                            cacheTimestamps["user_$userId"] = currentTime
                        }
                    }
                }
                
                // The location read starts only after users arrive, because its filter and the
                // profiles it reports come from this pass.
                Log.d(TAG, "👥 Valid users found: ${validUserIds.size}")
                
                // Now fetch location data for valid users only
                fetchLocationDataForUsers(validUserIds, currentTime)
            }
            
            override fun onCancelled(error: DatabaseError) {
                // On failure no location read follows and the caches stay as they were.
                Log.e(TAG, "❌ Failed to read users data", error.toException())
            }
        })
    }
    
    /**
     * Fetch location data for specific users
     */
    private fun fetchLocationDataForUsers(validUserIds: Set<String>, currentTime: Long) {
        riderLocationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(locationSnapshot: DataSnapshot) {
                // A read that lands after tracking stopped reports nothing and posts no notification
                if (!isTrackingActive) return
                val onlineUsers = mutableListOf<Pair<String, UserProfile>>()
                
                if (locationSnapshot.exists()) {
                    for (locationChild in locationSnapshot.children) {
                        val userId = locationChild.key ?: continue
                        
                        // Only process valid users
                        if (!validUserIds.contains(userId)) continue
                        
                        // Non-map entries are skipped before caching, so the cache only ever holds
                        // maps.
                        val locationData = locationChild.getValue(Map::class.java) as? Map<String, Any> ?: continue
                        
                        // Cache location data
                        locationCache[userId] = locationData
                        cacheTimestamps["location_$userId"] = currentTime
                        
                        // Check if user is online
                        val lastSeen = locationData["lastSeen"] as? Long ?: 0L
                        // Both tests must pass. With currentTime 1,000,000 and lastSeen 800,000
                        // the gap is 200,000 ms, under five minutes, so the stored isOnline flag
                        // decides. A missing lastSeen becomes 0 and fails the age test.
                        val isOnline = currentTime - lastSeen < 300000 && // 5 minutes
                                       locationData["isOnline"] as? Boolean ?: false
                        
                        if (isOnline) {
                            val userProfile = userCache[userId] ?: continue
                            
                            // Missing coordinates become 0.0 and a missing timestamp empty, and
                            // they are still reported.
                            val latitude = locationData["latitude"] as? Double ?: 0.0
                            val longitude = locationData["longitude"] as? Double ?: 0.0
                            val timestamp = locationData["timestamp"] as? String ?: ""
                            
                            onlineUsers.add(Pair(userId, userProfile))
                            
                            // Notify callback
                            liveLocationCallback?.onUserLocationUpdated(
                                userId, userProfile, latitude, longitude, timestamp
                            )
                            
                            Log.d(TAG, "📍 Online user: ${userProfile.name} at $latitude, $longitude")
                        } else {
                            // A rider with a location entry who fails either test is reported
                            // offline on every poll, not only when the state changes.
                            liveLocationCallback?.onUserWentOffline(userId)
                        }
                    }
                }
                
                Log.d(TAG, "📊 Total online users: ${onlineUsers.size} (Poll #$pollCount)")
                
                // Update notification with cost info
                updateNotificationWithCostInfo()
            }
            
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "❌ Failed to read location data", error.toException())
            }
        })
    }
    
    /**
     * Check if cached data is still valid
     */
    private fun isCacheValid(): Boolean {
        val currentTime = System.currentTimeMillis()
        
        // Check if we have a recent fetch
        return currentTime - lastFetchTime < CACHE_TTL
    }
    
    /**
     * Process cached data instead of fetching from Firebase
     */
    private fun processCachedData() {
        // Online state is rechecked against the current clock, so a rider online at fetch time can
        // turn offline on a cached poll. A lastSeen 4 minutes before the fetch is 6 minutes old
        // two minutes later.
        val currentTime = System.currentTimeMillis()
        val onlineUsers = mutableListOf<Pair<String, UserProfile>>()
        
        // Goes through every cached location, including entries left from older fetches.
        for ((userId, locationData) in locationCache) {
            val lastSeen = locationData["lastSeen"] as? Long ?: 0L
            val isOnline = currentTime - lastSeen < 300000 &&
                           locationData["isOnline"] as? Boolean ?: false
            
            if (isOnline) {
                val userProfile = userCache[userId] ?: continue
                
                val latitude = locationData["latitude"] as? Double ?: 0.0
                val longitude = locationData["longitude"] as? Double ?: 0.0
                val timestamp = locationData["timestamp"] as? String ?: ""
                
                onlineUsers.add(Pair(userId, userProfile))
                
                liveLocationCallback?.onUserLocationUpdated(
                    userId, userProfile, latitude, longitude, timestamp
                )
            } else {
                liveLocationCallback?.onUserWentOffline(userId)
            }
        }
        
        Log.d(TAG, "💾 Processed cached data: ${onlineUsers.size} online users")
    }
    
    /**
     * Stop optimized tracking
     */
    private fun stopOptimizedTracking() {
        // Repeat calls from the timers, onDestroy or stopSelf return here.
        if (!isTrackingActive) return
        
        isTrackingActive = false
        // Drops the pending poll and both timers, which would keep this instance referenced
        handler.removeCallbacksAndMessages(null)
        
        // Measured from the last start, and it includes time spent in cached polls.
        val duration = System.currentTimeMillis() - trackingStartTime
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
        
        Log.d(TAG, "🛑 Stopping optimized tracking after $minutes minutes, $pollCount polls")
        
        // Clear caches
        userCache.clear()
        locationCache.clear()
        cacheTimestamps.clear()
        
        // Stopping from inside the service triggers onDestroy, whose repeat call to this method
        // returns at the guard above.
        stopSelf()
    }
    
    /**
     * Update notification with real-time cost information
     */
    private fun updateNotificationWithCostInfo() {
        // Minutes are truncated, so the first 59 seconds show "0 min".
        val duration = if (trackingStartTime > 0) {
            val elapsed = System.currentTimeMillis() - trackingStartTime
            val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed)
            "$minutes min"
        } else {
            "Active"
        }
        
        // Cached polls count too. With 3 polls the text reads "Polls: 3 (vs 180 real-time reads)".
        val costSavings = "Polls: $pollCount (vs ${pollCount * 60} real-time reads)"
        
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Optimized Location Tracking")
            .setContentText("Duration: $duration | $costSavings")
            .setSmallIcon(R.drawable.ic_location)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
        
        // Posting under NOTIFICATION_ID replaces the notification shown by startForeground rather
        // than adding one.
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.notify(NOTIFICATION_ID, notification)
    }
    
    /**
     * Create notification channel
     */
    private fun createNotificationChannel() {
        // This is called from onCreate, so the channel exists before startForeground posts to it.
        // IMPORTANCE_LOW matches the low priority of the notifications built for it.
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
    
    /**
     * Create notification
     */
    private fun createNotification(): Notification {
        // This initial text stays until the first fresh read completes and the notification is
        // rewritten.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Optimized Location Tracking")
            .setContentText("Cost-optimized tracking active")
            .setSmallIcon(R.drawable.ic_location)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }
    
    /**
     * Get tracking statistics
     */
    fun getTrackingStats(): String {
        // Reflects only this instance. Stopping does not reset trackingStartTime or pollCount, so
        // afterwards the minutes keep growing while Active shows false.
        val duration = if (trackingStartTime > 0) {
            val elapsed = System.currentTimeMillis() - trackingStartTime
            val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed)
            "$minutes minutes"
        } else {
            "Not started"
        }
        
        val costSavings = "Polls: $pollCount (vs ${pollCount * 60} real-time reads)"
        
        return "Tracking: $duration, Active: $isTrackingActive, $costSavings"
    }
}
