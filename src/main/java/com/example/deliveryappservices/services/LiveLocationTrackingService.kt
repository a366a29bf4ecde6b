/*
 * Runs a foreground service that watches the rider_locations node in Firebase Realtime Database
 * and tells one statically held callback which riders are online and where they are. Each time
 * rider_locations changes, the service reads the users node once, keeps only approved,
 * non-rejected riders, and then judges each location entry as online or offline. onCreate sets up
 * the database references and the notification channel. onStartCommand promotes the service to the
 * foreground and attaches the listeners. onDestroy detaches them. Outside code registers and
 * clears the callback through the companion object, so every instance shares it.
 */
package com.example.deliveryappservices.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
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

class LiveLocationTrackingService : Service(){
    companion object {
        private const val CHANNEL_ID = "live_location_tracking_channel"
        private const val CHANNEL_NAME = "Live Location Tracking"
        private const val CHANNEL_DESCRIPTION = "Service for tracking all online users"
        private const val NOTIFICATION_ID = 1002

        /**
         * The callback lives in the companion object because binding is not offered. There is one
         * slot: a new registration replaces the old one, and while it is null all reports are
         * dropped.
         */
        @SuppressLint("StaticFieldLeak")
        private var liveLocationCallback: LiveLocationCallback? = null

        fun setLiveLocationCallback(callback: LiveLocationCallback) {
            liveLocationCallback = callback
        }

        /**
         * After this call, location changes are still read and filtered, but nothing is delivered.
         */
        fun removeLiveLocationCallback() {
            liveLocationCallback = null
        }
    }

    private val TAG = "LiveLocationTracking"

    private lateinit var database: FirebaseDatabase
    private lateinit var riderLocationsRef: DatabaseReference
    private lateinit var usersRef: DatabaseReference
    /**
     * Fires with the whole rider_locations snapshot whenever any child under it changes, so every
     * rider is re-reported on each change.
     */
    private val locationListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val onlineUsers = mutableListOf<Pair<String, UserProfile>>()
            val currentTime = System.currentTimeMillis()
            
            // First, get all valid users from users node
            val validUserIds = mutableSetOf<String>()
            // The users node is read anew on every location change, and the result arrives
            // asynchronously after the outer onDataChange has returned. The outer snapshot is
            // captured by the closure, so filtering uses users data from the time of this read,
            // which may be newer than the location snapshot.
            usersRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(usersSnapshot: DataSnapshot) {
                    for (userSnapshot in usersSnapshot.children) {
                        val userId = userSnapshot.key ?: continue
                        // A missing or non-Boolean flag counts as false, and a missing role
                        // becomes an empty string, which fails the rider check below.
                        val isApproved = userSnapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                        val isRejected = userSnapshot.child("isRejected").getValue(Boolean::class.java) ?: false
                        val role = userSnapshot.child("role").getValue(String::class.java) ?: ""
                        
                        // Only consider approved, non-rejected riders
                        if (role == "rider" && isApproved && !isRejected) {
                            validUserIds.add(userId)
                        }
                    }
                    
                    Log.d(TAG, "Valid users found: ${validUserIds.size}")
                    
                    // Now process location data only for valid users
                    for (userSnapshot in snapshot.children) {
                        // Location entries are matched to users by child key, so both nodes must
                        // use the same user id.
                        val userId = userSnapshot.key ?: continue
                        
                        // Skip if user is not in valid users list
                        if (!validUserIds.contains(userId)) {
                            Log.d(TAG, "Skipping invalid user: $userId")
                            // Invalid users are reported as offline
                            liveLocationCallback?.onUserWentOffline(userId)
                            continue
                        }
                        
                        // An entry that is not a map is skipped without any callback.
                        val locationData = userSnapshot.getValue(Map::class.java) ?: continue
                        
                        // Check if user is currently online (location updated within last 5 minutes)
                        val lastSeen = locationData["lastSeen"] as? Long ?: 0L
                        val isOnlineFlag = locationData["isOnline"] as? Boolean ?: false
                        // Both conditions must hold. With currentTime 1,000,000 and lastSeen
                        // 800,000, the age is 200,000 and the rider is online if the flag is true.
                        // With lastSeen 600,000, the age is 400,000 and the rider is offline. A
                        // lastSeen in the future gives a negative age and counts as online.
                        val isCurrentlyOnline = (currentTime - lastSeen) < 300000 && isOnlineFlag // 5 minutes = 300000ms
                        
                        if (isCurrentlyOnline) {
                            // Name, email and phone come from the location entry, not from the
                            // users node. The role is fixed to rider and the flag to true.
                            val userProfile = UserProfile(
                                locationData["riderName"] as? String ?: "Unknown",
                                locationData["riderEmail"] as? String ?: "",
                                locationData["riderPhone"] as? String ?: "",
                                userId,
                                "rider",
                                true,
                                lastSeen
                            )
                            
                            // A missing or non-Double coordinate falls back to 0.0, so the
                            // callback then receives 0, 0.
                            val latitude = locationData["latitude"] as? Double ?: 0.0
                            val longitude = locationData["longitude"] as? Double ?: 0.0
                            // This is a separate String field, distinct from the numeric lastSeen
                            // used for the online test.
                            val timestamp = locationData["timestamp"] as? String ?: ""
                            
                            // This list only feeds the total logged after the loop.
                            onlineUsers.add(Pair(userId, userProfile))
                            liveLocationCallback?.onUserLocationUpdated(userId, userProfile, latitude, longitude, timestamp)
                            Log.d(TAG, "Online user: ${userProfile.name} at $latitude, $longitude")
                        } else {
                            liveLocationCallback?.onUserWentOffline(userId)
                            Log.d(TAG, "User went offline: $userId (lastSeen: $lastSeen, isOnline: $isOnlineFlag)")
                        }
                    }
                    
                    Log.d(TAG, "Total valid online users: ${onlineUsers.size}")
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
    /**
     * Maps each users child to a UserProfile, defaulting name to Unknown and the other text fields
     * to empty, with the current time as last seen.
     */
    private val usersListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            for (userSnapshot in snapshot.children) {
                val userId = userSnapshot.key ?: continue
                val userData = userSnapshot.getValue(Map::class.java) ?: continue
                
                val userProfile = UserProfile(
                    userData["name"] as? String ?: "Unknown",
                    userData["email"] as? String ?: "",
                    userData["phone"] as? String ?: "",
                    userId,
                    userData["role"] as? String ?: "",
                    userData["isApproved"] as? Boolean ?: false,
                    System.currentTimeMillis()
                )
            }
        }

        override fun onCancelled(error: DatabaseError) {
            Log.e(TAG, "Failed to read users data", error.toException())
        }
    }

    /**
     * The lateinit references must be set here, before onStartCommand attaches listeners or
     * onDestroy removes them.
     */
    override fun onCreate() {
        super.onCreate()
        database = FirebaseDatabase.getInstance()
        riderLocationsRef = database.getReference("rider_locations")
        usersRef = database.getReference("users")
        createNotificationChannel()
    }

    /**
     * Binding is refused; results reach callers only through the static callback.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Both calls share one try block. If startForeground throws, tracking never starts, and
        // START_STICKY is still returned.
        try {
            startForeground(NOTIFICATION_ID, createNotification())
            startLiveLocationTracking()
        } catch (e: Exception) {
            Log.e(TAG, "Error starting live location tracking service: ${e.message}")
        }
        // START_STICKY lets the system recreate the service after killing it, possibly with a null
        // intent; the intent is never read here.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching both listeners stops further Firebase callbacks into this destroyed instance.
        riderLocationsRef.removeEventListener(locationListener)
        usersRef.removeEventListener(usersListener)
    }

    private fun startLiveLocationTracking() {
        Log.d(TAG, "Starting live location tracking for all online users")
        // A later start reaches the running instance: its listeners are attached anew, not twice
        riderLocationsRef.removeEventListener(locationListener)
        usersRef.removeEventListener(usersListener)
        riderLocationsRef.addValueEventListener(locationListener)
        usersRef.addValueEventListener(usersListener) // Listen for user profile updates
    }

    /**
     * Called from onCreate so that the channel exists before createNotification refers to
     * CHANNEL_ID. Low importance keeps the notification silent.
     */
    private fun createNotificationChannel(){
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = CHANNEL_DESCRIPTION
        }
        val notificationManager: NotificationManager = 
            getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
        
    }
    /**
     * The notification is marked ongoing, so the user cannot swipe it away while the service runs
     * in the foreground.
     */
    private fun createNotification() : Notification{
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Live Location Tracking Active")
            .setContentText("Tracking all online users in real-time")
            .setSmallIcon(R.drawable.ic_location)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }

}
