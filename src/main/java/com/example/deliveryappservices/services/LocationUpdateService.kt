/*
 * Streams the signed-in rider's position into the realtime database under rider_locations/<uid>
 * and keeps the online flags in users/<uid> current. Two sources feed updateLocationInDatabase:
 * fused location callbacks requested every 3 seconds, and a main-looper runnable that reads the
 * last known location every 10 seconds. Each save merges the coordinates with the rider's profile,
 * read once per user through withUserProfile and then cached. It writes with up to three retries 2
 * seconds apart, and a successful write also marks the user online. When Play Services errors
 * occur, the fused callbacks stop, a dialog is attempted and a recheck is scheduled 60 seconds
 * later. onDestroy clears every handler post and writes offline status to both nodes.
 */
package com.example.deliveryappservices.services

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat

import com.example.deliveryappservices.models.UserProfile
import com.example.deliveryappservices.utils.DeviceTimeUtils
import com.example.deliveryappservices.utils.GooglePlayServicesHelper
import com.example.deliveryappservices.utils.NetworkMonitor
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * A started service only: onBind returns null, so it runs from onStartCommand until it is stopped,
 * and onCreate must run first because it fills the lateinit fields that every other method reads.
 */
class LocationUpdateService : Service() {
    private val TAG = "LocationUpdateService"
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var database: FirebaseDatabase
    private lateinit var riderLocationsRef: DatabaseReference
    /**
     * Bound to the main looper, so the 10-second poll, save retries and the Play Services recheck
     * all run on the main thread, the same thread that receives the location callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    // Network monitoring
    private lateinit var networkMonitor: NetworkMonitor
    
    // Cached user profile and pending callbacks to avoid repeated reads
    private var cachedUserProfile: UserProfile? = null
    /**
     * Null while no profile read is waiting; otherwise holds every caller queued behind the read
     * in flight, and is set back to null once they have all been answered.
     */
    private var pendingProfileCallbacks: MutableList<(UserProfile?) -> Unit>? = null
    /**
     * True while a profile read is in flight, and after one succeeds. Reset on failure, a
     * missing node or another user signing in, so a later call can read again.
     */
    private var hasAttemptedProfileFetch = false
    
    companion object {
        /**
         * Counts retries, not writes: attempt 0 plus retries 1 to 3 gives at most four setValue
         * calls per fix.
         */
        private const val MAX_RETRY_ATTEMPTS = 3
    }

    override fun onCreate() {
        super.onCreate()
        
        // Initialize location client and Firebase
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        database = FirebaseDatabase.getInstance()
        // Each rider is a child of this node keyed by the Firebase Auth uid, as built in
        // updateLocationInDatabase and markUserAsOffline.
        riderLocationsRef = database.getReference("rider_locations")
        
        // Initialize network monitoring
        networkMonitor = NetworkMonitor(this)
        // Started here so that getNetworkType and isNetworkAvailable return live values for every
        // save; it is stopped in onDestroy.
        networkMonitor.startMonitoring()
        
        Log.d(TAG, "🚀 LocationUpdateService created with automatic location saving to rider_locations table")
    }

    /**
     * startLocationUpdates catches its own exceptions, so the catch branch mostly covers
     * handler.post and simply repeats both calls.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Start location updates
            startLocationUpdates()
            handler.post(updateRunnable)
            Log.d(TAG, "✅ Location service started - automatic location saving enabled")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error starting location service: ${e.message}")
            // Still try to start location updates
            startLocationUpdates()
            handler.post(updateRunnable)
        }
        
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending, so tracking resumes only when something starts it again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are removed and handler posts are cleared before the offline writes, so no
        // queued save can land after the offline status and flip the rider back to online.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        // Also drops queued save retries and the Play Services re-check
        handler.removeCallbacksAndMessages(null)
        networkMonitor.stopMonitoring()
        
        // Mark user as offline when service is destroyed
        markUserAsOffline()
        updateUserOnlineStatus(false)
        
        Log.d(TAG, "🛑 Location service destroyed - user marked offline")
    }
    
    /**
     * Mark user as offline in rider_locations database
     */
    private fun markUserAsOffline() {
        // Uses updateChildren, so latitude, longitude and the profile fields already stored stay
        // in place and only the five status fields are overwritten.
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.w(TAG, "No user logged in, skipping offline marking")
            return
        }
        
        val riderId = currentUser.uid
        val locationRef = riderLocationsRef.child(riderId)
        
        // Get current device time
        val deviceTime = DeviceTimeUtils.getCurrentDeviceTime()
        
        // Create offline data
        val offlineData = mapOf(
            "riderId" to riderId,
            "isOnline" to false,
            "lastSeen" to deviceTime,
            "connectionStatus" to "offline",
            "updatedAt" to deviceTime
        )
        
        Log.d(TAG, "📴 Marking user as offline: $riderId")
        
        locationRef.updateChildren(offlineData)
            .addOnSuccessListener {
                Log.d(TAG, "✅ User marked as offline successfully")
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "❌ Failed to mark user as offline", exception)
            }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // When several locations arrive in one batch, only the newest is saved and the earlier
            // ones are dropped.
            val location = locationResult.lastLocation
            if (location != null) {
                Log.d(TAG, "📍 New location received: ${location.latitude}, ${location.longitude}")
                updateLocationInDatabase(location.latitude, location.longitude)
            }
        }
    }

    private val updateRunnable = object : Runnable {
        // requestLocationUpdate catches its own exceptions, so the repost below always runs. The
        // chain ends only when onDestroy calls removeCallbacksAndMessages, and it keeps polling
        // even after fused updates are stopped.
        override fun run() {
            // Read the last known location every 10 seconds
            requestLocationUpdate()
            handler.postDelayed(this, 10000) // Update every 10 seconds
        }
    }

    /**
     * Returns without retrying when Play Services is missing or no location permission is granted.
     * After such a return, only the 10-second poll and a later handleGooglePlayServicesError
     * recheck can bring in positions.
     */
    private fun startLocationUpdates() {
        try {
            // Check if Google Play Services is available first
            if (!isGooglePlayServicesAvailable()) {
                Log.e(TAG, "Google Play Services not available, skipping location updates")
                // Try to show a user-friendly error dialog
                try {
                    GooglePlayServicesHelper.showGooglePlayServicesErrorDialog(this)
                } catch (e: Exception) {
                    Log.e(TAG, "Could not show Google Play Services dialog: ${e.message}")
                }
                return
            }

            // Fused location request - location every 3 seconds
            val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(1000) // Minimum 1 second between updates
                .setMaxUpdateDelayMillis(3000) // Maximum 3 seconds delay
                .build()

            // Check location permissions before requesting updates
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != 
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != 
                PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Location permissions not granted")
                return
            }

            // Callbacks are delivered on the main looper, the same thread as the handler work, so
            // the profile cache fields are never touched from two threads at once.
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            ).addOnSuccessListener {
                Log.d(TAG, "✅ Location updates started successfully - automatic saving enabled")
            }.addOnFailureListener { e ->
                Log.e(TAG, "❌ Failed to start location updates: ${e.message}")
                // Play Services trouble is detected only by substrings in the failure message; any
                // other failure is logged and left as is.
                if (e.message?.contains("GoogleApiManager") == true || 
                    e.message?.contains("SecurityException") == true) {
                    Log.e(TAG, "Google Play Services error detected, attempting to resolve...")
                    handleGooglePlayServicesError()
                }
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "Security exception in startLocationUpdates: ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Error starting location updates: ${e.message}", e)
        }
    }

    /**
     * lastLocation can succeed with a null value when no fix is cached; nothing is saved then, and
     * the next tick tries again after 10 seconds.
     */
    private fun requestLocationUpdate() {
        try {
            // Check if Google Play Services is available
            if (!isGooglePlayServicesAvailable()) {
                Log.e(TAG, "Google Play Services not available")
                handleGooglePlayServicesError()
                return
            }

            // Read the last known location
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                if (location != null) {
                    Log.d(TAG, "📍 Manual location request: ${location.latitude}, ${location.longitude}")
                    updateLocationInDatabase(location.latitude, location.longitude)
                }
            }.addOnFailureListener { e ->
                Log.e(TAG, "❌ Failed to get last location: ${e.message}")
                // A permission failure is logged only. The Play Services handling below runs only
                // for other errors whose message matches, so polling carries on unchanged.
                if (e is SecurityException) {
                    Log.e(TAG, "Location permission not granted")
                } else if (e.message?.contains("GoogleApiManager") == true || 
                          e.message?.contains("SecurityException") == true) {
                    Log.e(TAG, "Google Play Services error in location request")
                    handleGooglePlayServicesError()
                }
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "Location permission not granted", e)
        } catch (e: Exception) {
            Log.e(TAG, "Error requesting location update: ${e.message}", e)
            if (e.message?.contains("GoogleApiManager") == true || 
                e.message?.contains("SecurityException") == true) {
                handleGooglePlayServicesError()
            }
        }
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        return GooglePlayServicesHelper.isGooglePlayServicesAvailable(this)
    }

    /**
     * Stops only the fused callbacks; the 10-second runnable keeps running. The recheck calls
     * startLocationUpdates again, which registers the same locationCallback object once more.
     */
    private fun handleGooglePlayServicesError() {
        Log.w(TAG, "Google Play Services error detected, disabling location updates temporarily")
        
        // Disable location updates to prevent further errors
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback)
            Log.d(TAG, "Location updates stopped due to Google Play Services error")
        } catch (e: Exception) {
            Log.e(TAG, "Error stopping location updates: ${e.message}")
        }
        
        // Try to show user-friendly error dialog
        try {
            GooglePlayServicesHelper.showGooglePlayServicesErrorDialog(this)
        } catch (e: Exception) {
            Log.e(TAG, "Could not show Google Play Services dialog: ${e.message}")
        }
        
        // Schedule a retry after a longer delay
        handler.postDelayed({
            Log.d(TAG, "🔄 Retrying Google Play Services check...")
            if (isGooglePlayServicesAvailable()) {
                Log.d(TAG, "✅ Google Play Services is now available, restarting location updates")
                startLocationUpdates()
            } else {
                Log.w(TAG, "❌ Google Play Services still not available")
            }
        }, 60000) // Retry after 60 seconds
    }

    /**
     * The network type and both timestamps are taken before the profile lookup. If the profile
     * read is slow, the saved time is when the fix arrived, not when it was written.
     */
    private fun updateLocationInDatabase(latitude: Double, longitude: Double) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.w(TAG, "No user logged in, skipping location update")
            return
        }
        
        val riderId = currentUser.uid
        val locationRef = riderLocationsRef.child(riderId)
        
        // Get current network type and timestamps
        val networkType = networkMonitor.getNetworkType()
        val deviceTime = DeviceTimeUtils.getCurrentDeviceTime()
        val deviceTimestamp = DeviceTimeUtils.getDeviceTimestamp()
        
        // Log device time information
        DeviceTimeUtils.logDeviceTimeInfo()
        
        // Get user profile information with caching
        withUserProfile { profile ->
            val locationData = mapOf(
                "riderId" to riderId,
                "latitude" to latitude,
                "longitude" to longitude,
                "address" to "Current Location", // Default address
                "timestamp" to deviceTimestamp, // Device timestamp
                "deviceTime" to deviceTime, // Actual device time
                "updatedAt" to deviceTimestamp,
                "riderName" to (profile?.name ?: getCurrentUserName()),
                "riderEmail" to (profile?.email ?: getCurrentUserEmail()),
                "riderPhone" to (profile?.phone ?: getCurrentUserPhone()),
                "isOnline" to true,
                "lastSeen" to deviceTime,
                "networkType" to networkType,
                "connectionStatus" to if (networkMonitor.isNetworkAvailable()) "online" else "offline"
            )
            
            // This log-only name falls back to "Unknown" rather than to the auth name that was
            // actually stored.
            val displayName = profile?.name ?: "Unknown"
            Log.d(TAG, "💾 Saving location to rider_locations table: $displayName at $latitude, $longitude via $networkType")
            
            // Save with retry mechanism
            saveLocationWithRetry(locationRef, locationData, networkType, 0)
        }
    }
    
    /**
     * Save location with retry mechanism
     */
    private fun saveLocationWithRetry(
        locationRef: DatabaseReference,
        locationData: Map<String, Any>,
        networkType: String,
        attempt: Int
    ) {
        // setValue replaces the whole rider node, so every field from an earlier offline write is
        // overwritten, including isOnline, which goes back to true.
        locationRef.setValue(locationData)
            .addOnSuccessListener {
                Log.d(TAG, "✅ Location saved to rider_locations table successfully via $networkType (attempt ${attempt + 1})")
                // Every successful save also writes users/<uid>, so each stored fix costs two
                // database writes.
                updateUserOnlineStatus(true)
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "❌ Failed to save location to rider_locations table via $networkType (attempt ${attempt + 1})", exception)
                
                // Retry after a fixed delay
                if (attempt < MAX_RETRY_ATTEMPTS) {
                    val retryDelay = 2000L // Fixed 2 second delay
                    Log.d(TAG, "🔄 Retrying location save to rider_locations table (attempt ${attempt + 2}/${MAX_RETRY_ATTEMPTS + 1})")
                    
                    // Posted on the shared handler, so a pending retry is discarded when onDestroy
                    // clears it.
                    handler.postDelayed({
                        saveLocationWithRetry(locationRef, locationData, networkType, attempt + 1)
                    }, retryDelay)
                } else {
                    Log.e(TAG, "❌ Max retry attempts reached for location save to rider_locations table")
                }
            }
    }

    /**
     * Used both in saves and when building a profile, whenever the database gives no name.
     */
    private fun getCurrentUserName(): String {
        val currentUser = FirebaseAuth.getInstance().currentUser
        return currentUser?.displayName ?: "Unknown Rider"
    }
    
    private fun getCurrentUserEmail(): String {
        val currentUser = FirebaseAuth.getInstance().currentUser
        return currentUser?.email ?: "unknown@example.com"
    }
    
    private fun getCurrentUserPhone(): String {
        val currentUser = FirebaseAuth.getInstance().currentUser
        return currentUser?.phoneNumber ?: ""
    }
    
    /**
     * Update user online status in users table
     */
    private fun updateUserOnlineStatus(isOnline: Boolean) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.w(TAG, "No user logged in, cannot update online status")
            return
        }
        
        val currentTime = System.currentTimeMillis()
        val userRef = database.reference.child("users").child(currentUser.uid)
        
        val onlineData = mapOf(
            "isOnline" to isOnline,
            "lastSeen" to currentTime,
            "lastActive" to currentTime
        )
        
        userRef.updateChildren(onlineData)
            .addOnSuccessListener {
                Log.d(TAG, "✅ User online status updated: ${if (isOnline) "Online" else "Offline"}")
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "❌ Failed to update user online status: ${e.message}")
            }
    }

    /**
     * Ensures at most one users/<uid> read is in flight: callers arriving during it are queued and
     * all get its result.
     */
    private fun withUserProfile(callback: (UserProfile?) -> Unit) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            callback(null)
            return
        }
        
        // Use cached profile if it is the signed-in user's; another user's is read anew
        cachedUserProfile?.let {
            // The cache is used only for the uid now signed in; a profile cached for a different
            // account is discarded along with the in-flight flag.
            if (it.userId == currentUser.uid) {
                callback(it)
                return
            }
            cachedUserProfile = null
            hasAttemptedProfileFetch = false
        }
        
        // Collect multiple callers waiting for the same profile read
        if (pendingProfileCallbacks == null) {
            pendingProfileCallbacks = mutableListOf()
        }
        // The callback is queued before the in-flight check, so a caller that arrives mid-read is
        // answered by that read instead of starting its own.
        pendingProfileCallbacks?.add(callback)
        
        // Only start a new fetch if one is not already in progress
        if (hasAttemptedProfileFetch) {
            return
        }
        // Stays true after a successful read. Later calls for the same user are served from
        // cachedUserProfile before reaching this point, so no second read starts.
        hasAttemptedProfileFetch = true
        
        // Get user profile from database
        database.reference.child("users").child(currentUser.uid)
            .get()
            .addOnSuccessListener { snapshot ->
                if (snapshot.exists()) {
                    // Missing name, email or phone fall back to the auth values; role defaults to
                    // an empty string and isApproved to false. lastActive is the local read time,
                    // not a stored value.
                    val profile = UserProfile(
                        name = snapshot.child("name").getValue(String::class.java) ?: getCurrentUserName(),
                        email = snapshot.child("email").getValue(String::class.java) ?: getCurrentUserEmail(),
                        phone = snapshot.child("phone").getValue(String::class.java) ?: getCurrentUserPhone(),
                        userId = currentUser.uid,
                        role = snapshot.child("role").getValue(String::class.java) ?: "",
                        isApproved = snapshot.child("isApproved").getValue(Boolean::class.java) ?: false,
                        lastActive = System.currentTimeMillis()
                    )
                    // The cache is filled before the waiters run, so any withUserProfile call they
                    // make is served from it.
                    cachedUserProfile = profile
                    pendingProfileCallbacks?.forEach { it(profile) }
                } else {
                    // A missing node answers every waiter with null, and each save then uses the
                    // auth fallbacks.
                    pendingProfileCallbacks?.forEach { it(null) }
                    // No profile stored; allow later callers to be served by a new read
                    hasAttemptedProfileFetch = false
                }
                // After delivering to all waiters, clear the pending list
                pendingProfileCallbacks = null
            }
            .addOnFailureListener {
                // On failure, notify all waiters and allow future retry by resetting attempt flag
                pendingProfileCallbacks?.forEach { it(null) }
                // Clearing the list and the flag together lets the next call start a fresh read
                // with a new list of waiters.
                pendingProfileCallbacks = null
                hasAttemptedProfileFetch = false
            }
    }
}
