/*
 * Tracks app visibility from activity lifecycle callbacks alone: onActivityStarted increments and
 * onActivityStopped decrements one shared counter, and every other callback only logs. When a stop
 * brings the counter to zero and the activity is not being recreated for a configuration change,
 * markUserAsOffline looks up the current Firebase user and merges an offline status into that
 * rider's record. The write runs asynchronously, and its outcome is only logged.
 */
package com.example.deliveryappservices.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts activities that are started but not yet stopped across the app. When that count reaches
 * zero outside a configuration change, the app is treated as closed and the signed-in rider is
 * written as offline.
 */
class AppCloseDetector : Application.ActivityLifecycleCallbacks {
    
    /**
     * Moving from activity A to B starts B (count 2) before A stops (count 1), so the count
     * reaches zero only when the last visible activity stops. The counter is never reset, so each
     * start must be matched by a stop.
     */
    private val activityCount = AtomicInteger(0)
    private val TAG = "AppCloseDetector"
    
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "Activity created: ${activity.javaClass.simpleName}")
    }
    
    override fun onActivityStarted(activity: Activity) {
        val count = activityCount.incrementAndGet()
        Log.d(TAG, "Activity started: ${activity.javaClass.simpleName}, count: $count")
    }
    
    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "Activity resumed: ${activity.javaClass.simpleName}")
    }
    
    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "Activity paused: ${activity.javaClass.simpleName}")
    }
    
    override fun onActivityStopped(activity: Activity) {
        // decrementAndGet returns the new value, so the zero check below sees the count after this
        // stop and not a value read separately.
        val count = activityCount.decrementAndGet()
        Log.d(TAG, "Activity stopped: ${activity.javaClass.simpleName}, count: $count")
        
        // If no activities are running, the app is likely closed; a configuration change such as
        // a rotation only recreates the activity, so it is no close
        if (count == 0 && !activity.isChangingConfigurations) {
            Log.d(TAG, "App appears to be closed, marking user as offline")
            markUserAsOffline()
        }
    }
    
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d(TAG, "Activity save instance state: ${activity.javaClass.simpleName}")
    }
    
    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "Activity destroyed: ${activity.javaClass.simpleName}")
    }
    
    /**
     * Returns without writing when no user is signed in. The rider's uid is the child key under
     * rider_locations, so each rider has a single record.
     */
    private fun markUserAsOffline() {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.w(TAG, "No user logged in, skipping offline marking")
            return
        }
        
        val database = FirebaseDatabase.getInstance()
        val riderLocationsRef = database.getReference("rider_locations")
        val riderId = currentUser.uid
        val riderLocationRef = riderLocationsRef.child(riderId)
        
        // lastSeen and updatedAt share this one device-clock reading, so they always match in an
        // offline record and follow the phone's clock, not server time.
        val deviceTime = System.currentTimeMillis()
        val offlineData = hashMapOf<String, Any>(
            "riderId" to riderId,
            "isOnline" to false,
            "lastSeen" to deviceTime,
            "connectionStatus" to "offline",
            "updatedAt" to deviceTime
        )
        
        Log.d(TAG, "Marking user as offline on app close: $riderId")
        // updateChildren merges only these five keys, so any other children of the rider's record
        // stay as they were. A failure is logged and not retried.
        riderLocationRef.updateChildren(offlineData)
            .addOnSuccessListener {
                Log.d(TAG, "✅ User marked as offline on app close successfully")
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "❌ Failed to mark user as offline on app close", exception)
            }
    }
}
