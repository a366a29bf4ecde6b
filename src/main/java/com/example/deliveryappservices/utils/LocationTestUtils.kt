/*
 * Diagnostic helpers check whether the signed-in rider's location is being written to the Firebase
 * Realtime Database node rider_locations/<uid>, and build text reports of permission and service
 * state from LocationPermissionHelper and ServiceUtils. Results go back as strings through
 * caller-supplied callbacks, and the database calls are asynchronous. runCompleteLocationTest
 * chains three steps: a synchronous status report, then a one-shot read of the rider's node, then,
 * only if that read found complete data, a 30-second live listener. Each monitoring call keeps its
 * own update counter and last timestamp. A main-looper delayed task removes that listener and
 * reports the total.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Utility class to test and verify location saving functionality
 */
object LocationTestUtils {
    
    private const val TAG = "LocationTestUtils"
    
    /**
     * Test if location is being saved to Firebase properly
     */
    fun testLocationSaving(context: Context, callback: (Boolean, String) -> Unit) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        
        // Without a signed-in user there is no uid to build the path from, so it fails at once and
        // makes no database read.
        if (currentUser == null) {
            callback(false, "No user logged in")
            return
        }
        
        val riderId = currentUser.uid
        val database = FirebaseDatabase.getInstance()
        val riderLocationsRef = database.getReference("rider_locations").child(riderId)
        
        Log.d(TAG, "🧪 Testing location saving for user: $riderId")
        
        // Check if location data exists
        riderLocationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    // The cast is checked with as?, so a node holding a bare value instead of a
                    // map is reported through the "null" branch rather than throwing.
                    val locationData = snapshot.value as? Map<String, Any>
                    if (locationData != null) {
                        // Each field is read with as?, so a field of another type counts as
                        // missing, just like an absent one.
                        val latitude = locationData["latitude"] as? Double
                        val longitude = locationData["longitude"] as? Double
                        val timestamp = locationData["timestamp"] as? String
                        val isOnline = locationData["isOnline"] as? Boolean
                        
                        // Only latitude, longitude and timestamp are required; isOnline may be
                        // null and is printed as such.
                        if (latitude != null && longitude != null && timestamp != null) {
                            val message = "✅ Location data found: $latitude, $longitude at $timestamp (Online: $isOnline)"
                            Log.d(TAG, message)
                            callback(true, message)
                        } else {
                            val message = "⚠️ Location data incomplete: lat=$latitude, lng=$longitude, time=$timestamp"
                            Log.w(TAG, message)
                            callback(false, message)
                        }
                    } else {
                        val message = "❌ Location data is null"
                        Log.e(TAG, message)
                        callback(false, message)
                    }
                } else {
                    val message = "❌ No location data found in rider_locations table"
                    Log.w(TAG, message)
                    callback(false, message)
                }
            }
            
            // Read failures, such as a denied read, are reported to the caller as a failed test
            // with the database's message.
            override fun onCancelled(error: DatabaseError) {
                val message = "❌ Database error: ${error.message}"
                Log.e(TAG, message)
                callback(false, message)
            }
        })
    }
    
    /**
     * Check if location service is running and permissions are granted
     */
    fun checkLocationServiceStatus(context: Context): String {
        val hasPermissions = LocationPermissionHelper.hasLocationPermission(context)
        val serviceRunning = ServiceUtils.isLocationServiceRunning(context)
        val serviceActive = ServiceUtils.isLocationServiceActive(context)
        
        val status = StringBuilder()
        status.append("📍 Location Service Status:\n")
        status.append("Permissions: ${if (hasPermissions) "✅ Granted" else "❌ Denied"}\n")
        status.append("Service Running: ${if (serviceRunning) "✅ Yes" else "❌ No"}\n")
        status.append("Service Active: ${if (serviceActive) "✅ Yes" else "❌ No"}\n")
        
        // Active only matters once permissions are granted and the service is running. For
        // example, granted plus running but not active gives PARTIALLY WORKING, and denied
        // permissions give NOT WORKING even if the service runs.
        if (hasPermissions && serviceRunning && serviceActive) {
            status.append("🎯 Status: FULLY OPERATIONAL")
        } else if (hasPermissions && serviceRunning) {
            status.append("⚠️ Status: PARTIALLY WORKING")
        } else {
            status.append("❌ Status: NOT WORKING")
        }
        
        val result = status.toString()
        Log.d(TAG, result)
        return result
    }
    
    /**
     * Monitor location updates for a specific duration
     */
    fun monitorLocationUpdates(context: Context, durationSeconds: Int = 60, callback: (String) -> Unit) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        
        if (currentUser == null) {
            callback("❌ No user logged in for monitoring")
            return
        }
        
        val riderId = currentUser.uid
        val database = FirebaseDatabase.getInstance()
        val riderLocationsRef = database.getReference("rider_locations").child(riderId)
        
        Log.d(TAG, "🔍 Monitoring location updates for $durationSeconds seconds...")
        // The start message goes to the caller before the listener is attached, so it always
        // arrives before any update message.
        callback("🔍 Monitoring location updates for $durationSeconds seconds...")
        
        // These locals are captured by both the listener and the delayed stop task, so the final
        // message sees the count the listener built up.
        var updateCount = 0
        var lastTimestamp = ""
        
        val locationListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    val locationData = snapshot.value as? Map<String, Any>
                    if (locationData != null) {
                        val timestamp = locationData["timestamp"] as? String ?: ""
                        // Missing or non-Double coordinates are shown as 0.0 instead of skipping
                        // the snapshot.
                        val latitude = locationData["latitude"] as? Double ?: 0.0
                        val longitude = locationData["longitude"] as? Double ?: 0.0
                        
                        // A snapshot is counted only when its timestamp changes. The listener also
                        // fires once with the current data, so timestamps A, A, B count as updates
                        // 1 and 2. A snapshot without a timestamp reads as "", matching the
                        // initial value, so it is not counted.
                        if (timestamp != lastTimestamp) {
                            updateCount++
                            lastTimestamp = timestamp
                            val message = "📍 Update #$updateCount: $latitude, $longitude at $timestamp"
                            Log.d(TAG, message)
                            callback(message)
                        }
                    }
                }
            }
            
            override fun onCancelled(error: DatabaseError) {
                val message = "❌ Monitoring error: ${error.message}"
                Log.e(TAG, message)
                callback(message)
            }
        }
        
        // The listener stays attached until the delayed task below removes it. Until then, every
        // change to the node reaches the callback.
        riderLocationsRef.addValueEventListener(locationListener)
        
        // Stop monitoring after specified duration
        Handler(Looper.getMainLooper()).postDelayed({
            // The task runs on the main looper after durationSeconds * 1000L ms, so 30 gives
            // 30,000 ms. The Long multiplier keeps large durations from overflowing Int. Updates
            // stop before the total is reported, so the count in the final message is final.
            riderLocationsRef.removeEventListener(locationListener)
            val finalMessage = "✅ Monitoring completed. Total updates: $updateCount"
            Log.d(TAG, finalMessage)
            callback(finalMessage)
        }, durationSeconds * 1000L)
    }
    
    /**
     * Run a complete location test
     */
    fun runCompleteLocationTest(context: Context, callback: (String) -> Unit) {
        Log.d(TAG, "🚀 Starting complete location saving test...")
        callback("🚀 Starting complete location saving test...")
        
        // Step 1: Check service status
        val serviceStatus = checkLocationServiceStatus(context)
        // Step 1 runs synchronously. Steps 2 and 3 arrive later through the same callback, in the
        // order read result, monitoring start, updates, completion.
        callback("Step 1 - Service Status:\n$serviceStatus")
        
        // Step 2: Test location saving
        testLocationSaving(context) { success, message ->
            callback("Step 2 - Location Data Test:\n$message")
            
            // Live monitoring only starts when the one-shot read found latitude, longitude and
            // timestamp. Any failure message from step 2 has already been passed on by this point.
            if (success) {
                // Step 3: Monitor for 30 seconds
                callback("Step 3 - Monitoring for live updates...")
                monitorLocationUpdates(context, 30) { updateMessage ->
                    callback(updateMessage)
                }
            } else {
                callback("❌ Skipping live monitoring due to location data issues")
            }
        }
    }
    
    /**
     * Get location data summary for display
     */
    fun getLocationSystemSummary(context: Context): String {
        val summary = StringBuilder()
        summary.appendLine("📱 Location System Summary")
        // The embedded "\n" plus appendLine leaves a blank line under the rule.
        summary.appendLine("========================\n")
        
        // Check permissions
        val hasPermissions = LocationPermissionHelper.hasLocationPermission(context)
        summary.appendLine("Permissions: ${if (hasPermissions) "✅ Granted" else "❌ Denied"}")
        
        // Check service
        val serviceRunning = ServiceUtils.isLocationServiceRunning(context)
        summary.appendLine("Service Running: ${if (serviceRunning) "✅ Yes" else "❌ No"}")
        
        // Check automatic saving
        val autoSavingEnabled = LocationPermissionHelper.isAutomaticLocationSavingEnabled(context)
        summary.appendLine("Auto Saving: ${if (autoSavingEnabled) "✅ Enabled" else "❌ Disabled"}")
        
        // Check Firebase connection
        try {
            // This checks only that getInstance returns without throwing; no read is made. If it
            // throws, the exception message is printed instead.
            FirebaseDatabase.getInstance()
            summary.appendLine("Firebase: ✅ Connected")
        } catch (e: Exception) {
            summary.appendLine("Firebase: ❌ Error: ${e.message}")
        }
        
        // Overall status
        val overallStatus = when {
            // Unlike checkLocationServiceStatus, the top tier here depends on the auto-saving flag
            // rather than the service-active check. The Firebase line does not affect the overall
            // status. For example, granted, running and auto-saving disabled gives PARTIALLY
            // WORKING.
            hasPermissions && serviceRunning && autoSavingEnabled -> "🎯 FULLY OPERATIONAL"
            hasPermissions && serviceRunning -> "⚠️ PARTIALLY WORKING"
            else -> "❌ NOT WORKING"
        }
        
        summary.append("\nOverall Status: $overallStatus")
        
        return summary.toString()
    }
}
