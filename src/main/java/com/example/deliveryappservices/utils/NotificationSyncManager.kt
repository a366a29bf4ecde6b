/*
 * Starts and stops the notification sync service for the signed-in Firebase user, and remembers in
 * two in-memory fields whether it started it and for which email. The fields are set only after
 * startService returns without an exception and cleared only after stopService does. They
 * therefore track this object's own calls rather than the service's real state, and they reset
 * when the process restarts. Login, logout, restart and the status check all go through
 * startNotificationSync and stopNotificationSync.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.example.deliveryappservices.services.OptimizedNotificationSyncService
import com.google.firebase.auth.FirebaseAuth

/**
 * Manager class to handle notification sync service lifecycle
 */
object NotificationSyncManager {
    private const val TAG = "NotificationSyncManager"
    private var isServiceRunning = false
    private var currentUserEmail: String? = null
    
    /**
     * Start the optimized notification sync service for the current user
     */
    fun startNotificationSync(context: Context) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        
        if (currentUser?.email == null) {
            Log.w(TAG, "No authenticated user found, cannot start notification sync")
            return
        }
        
        val userEmail = currentUser.email!!.trim().lowercase()
        
        // Check if service is already running for this user
        if (isServiceRunning && currentUserEmail == userEmail) {
            Log.d(TAG, "Notification sync already running for $userEmail")
            return
        }
        
        Log.d(TAG, "Starting notification sync for user: $userEmail")
        
        try {
            val intent = Intent(context, OptimizedNotificationSyncService::class.java)
            context.startService(intent)
            
            isServiceRunning = true
            currentUserEmail = userEmail
            
            Log.d(TAG, "Notification sync service started successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start notification sync service: ${e.message}")
            // Clearing both fields lets a later call retry the start.
            isServiceRunning = false
            currentUserEmail = null
        }
    }
    
    /**
     * Stop the notification sync service
     */
    fun stopNotificationSync(context: Context) {
        // Relies on the flag alone, so after a process restart or a failed start this returns
        // without calling stopService.
        if (!isServiceRunning) {
            Log.d(TAG, "Notification sync service is not running")
            return
        }
        
        Log.d(TAG, "Stopping notification sync service")
        
        try {
            val intent = Intent(context, OptimizedNotificationSyncService::class.java)
            context.stopService(intent)
            
            isServiceRunning = false
            currentUserEmail = null
            
            Log.d(TAG, "Notification sync service stopped successfully")
        } catch (e: Exception) {
            // On failure the fields stay set, and the service still counts as running.
            Log.e(TAG, "Failed to stop notification sync service: ${e.message}")
        }
    }
    
    /**
     * Restart the notification sync service
     */
    fun restartNotificationSync(context: Context) {
        Log.d(TAG, "Restarting notification sync")
        // The start posted below runs on the main thread 1000 ms later whether or not the stop did
        // anything, and it does nothing if no user is signed in by then.
        stopNotificationSync(context)
        // Add a small delay before restarting
        Handler(Looper.getMainLooper()).postDelayed({
            startNotificationSync(context)
        }, 1000)
    }
    
    /**
     * Check if the sync service is running for the current user
     */
    fun isSyncRunningForCurrentUser(): Boolean {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        val userEmail = currentUser?.email?.trim()?.lowercase()
        
        // When signed out the email is null, and currentUserEmail is null only while not running,
        // so the result is false.
        return isServiceRunning && currentUserEmail == userEmail
    }
    
    /**
     * Get sync status for debugging
     */
    fun getSyncStatus(): String {
        return if (isServiceRunning) {
            "Running for user: $currentUserEmail"
        } else {
            "Not running"
        }
    }
    
    /**
     * Handle user logout - stop sync service
     */
    fun handleUserLogout(context: Context) {
        Log.d(TAG, "User logged out, stopping notification sync")
        stopNotificationSync(context)
    }
    
    /**
     * Handle user login - start sync service
     */
    fun handleUserLogin(context: Context) {
        Log.d(TAG, "User logged in, starting notification sync")
        startNotificationSync(context)
    }
    
    /**
     * Check and ensure sync is running for logged-in users and stopped for logged-out users
     */
    fun checkSyncStatus(context: Context) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        
        // Checks only the flag, not the email the service was started for, so a change of user
        // while running is not acted on here.
        if (currentUser != null) {
            if (!isServiceRunning) {
                Log.d(TAG, "User is logged in but sync is not running, starting sync")
                startNotificationSync(context)
            }
        } else {
            if (isServiceRunning) {
                Log.d(TAG, "User is logged out but sync is running, stopping sync")
                stopNotificationSync(context)
            }
        }
    }
}
