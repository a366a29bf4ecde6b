/*
 * Starts, stops and inspects the app's background services by asking ActivityManager for its
 * running services and comparing their class names with a target class. Each start and stop helper
 * first calls isServiceRunning, so a start is issued only when no match is found and a stop only
 * when one is. The delivery notification service class is resolved by name at run time: the start
 * helper catches the failure, while the stop helper lets ClassNotFoundException reach the caller.
 * The status helpers combine service state, location permission and network availability into a
 * map, which isLocationServiceOptimal reads back by key.
 */
package com.example.deliveryappservices.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.example.deliveryappservices.services.LocationUpdateService

/**
 * Utility class for managing background services
 */
object ServiceUtils {
    
    /**
     * Check if a service is currently running
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for the whole list with no cap on the number of entries returned.
        val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)
        
        for (service in runningServices) {
            // Matching uses the fully qualified class name, so classes that share a simple name in
            // different packages are not confused.
            if (serviceClass.name == service.service.className) {
                Log.d("ServiceUtils", "✅ Service ${serviceClass.simpleName} is running")
                return true
            }
        }
        
        Log.d("ServiceUtils", "❌ Service ${serviceClass.simpleName} is not running")
        return false
    }
    
    /**
     * Check if location service is running
     */
    fun isLocationServiceRunning(context: Context): Boolean {
        return isServiceRunning(context, LocationUpdateService::class.java)
    }
    
    /**
     * Start location service if not already running
     * Delegates to LocationPermissionHelper
     */
    fun startLocationServiceIfNotRunning(context: Context) {
        if (!isLocationServiceRunning(context)) {
            Log.d("ServiceUtils", "🚀 Starting location service for automatic location saving")
            // The actual start is handed to LocationPermissionHelper rather than built from an
            // Intent here.
            LocationPermissionHelper.startLocationService(context)
        } else {
            Log.d("ServiceUtils", "✅ Location service already running - automatic location saving active")
        }
    }
    
    /**
     * Start delivery notification service if not already running
     */
    fun startDeliveryNotificationServiceIfNotRunning(context: Context) {
        try {
            // Any exception in this block, from the class lookup or from startService, is logged
            // and swallowed, so callers get no signal that the start failed.
            val serviceClass = Class.forName("com.example.deliveryappservices.services.DeliveryNotificationService")
            if (!isServiceRunning(context, serviceClass)) {
                Log.d("ServiceUtils", "🚀 Starting delivery notification service")
                val serviceIntent = Intent(context, serviceClass)
                context.startService(serviceIntent)
            } else {
                Log.d("ServiceUtils", "✅ Delivery notification service already running")
            }
        } catch (e: Exception) {
            Log.e("ServiceUtils", "❌ Error starting delivery notification service: ${e.message}")
        }
    }
    
    /**
     * Stop location service
     */
    fun stopLocationService(context: Context) {
        if (isLocationServiceRunning(context)) {
            Log.d("ServiceUtils", "🛑 Stopping location service")
            val serviceIntent = Intent(context, LocationUpdateService::class.java)
            context.stopService(serviceIntent)
        }
    }
    
    /**
     * Stop delivery notification service
     */
    @Throws(ClassNotFoundException::class)
    fun stopDeliveryNotificationService(context: Context) {
        // Unlike the start helper, nothing is caught here, so a missing class propagates to the
        // caller as the declared ClassNotFoundException.
        val serviceClass = Class.forName("com.example.deliveryappservices.services.DeliveryNotificationService")
        if (isServiceRunning(context, serviceClass)) {
            Log.d("ServiceUtils", "🛑 Stopping delivery notification service")
            val serviceIntent = Intent(context, serviceClass)
            context.stopService(serviceIntent)
        }
    }
    
    /**
     * Verify that location service is actively running and healthy
     * This ensures automatic location saving is working properly
     */
    fun isLocationServiceActive(context: Context): Boolean {
        // Check if we have permissions first
        if (!LocationPermissionHelper.hasLocationPermission(context)) {
            // Permission is checked before running state, so without permission the result is
            // false even if the service is still running.
            Log.w("ServiceUtils", "⚠️ Location permissions missing - location service cannot run")
            return false
        }
        
        val isRunning = isLocationServiceRunning(context)
        if (!isRunning) {
            Log.w("ServiceUtils", "⚠️ Location service is not running - locations won't be saved automatically")
        }
        return isRunning
    }
    
    /**
     * Restart location service to ensure fresh state
     */
    fun restartLocationService(context: Context) {
        Log.d("ServiceUtils", "🔄 Restarting location service to ensure automatic location saving")
        
        // Stop current service
        stopLocationService(context)
        
        // Wait a moment for clean shutdown
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main looper one second after the stop request and checks the running
            // state again, so a service still listed as running at that moment is not started a
            // second time.
            startLocationServiceIfNotRunning(context)
        }, 1000)
    }
    
    /**
     * Get location service status for debugging
     */
    fun getLocationServiceStatus(context: Context): Map<String, Any> {
        val isRunning = isLocationServiceRunning(context)
        val hasPermissions = LocationPermissionHelper.hasLocationPermission(context)
        // A new NetworkMonitor is built on every call to read the current availability.
        val networkMonitor = NetworkMonitor(context)
        val isNetworkAvailable = networkMonitor.isNetworkAvailable()
        
        // automaticLocationSaving is true only when the service is running and permission is held;
        // running without permission gives false. The last three entries are fixed strings, not
        // values read from the service.
        val status = mapOf(
            "serviceRunning" to isRunning,
            "hasPermissions" to hasPermissions,
            "networkAvailable" to isNetworkAvailable,
            "automaticLocationSaving" to (isRunning && hasPermissions),
            "targetTable" to "rider_locations",
            "updateInterval" to "30 seconds",
            "gpsInterval" to "10 seconds"
        )
        
        Log.d("ServiceUtils", "📍 Location service status: $status")
        return status
    }
    
    /**
     * Check if location service is properly configured for background operation
     */
    fun isLocationServiceOptimal(context: Context): Boolean {
        val status = getLocationServiceStatus(context)
        // These casts depend on the exact keys and Boolean values that getLocationServiceStatus
        // puts in the map; renaming a key there makes the lookup null and the cast throw.
        val automaticLocationSaving = status["automaticLocationSaving"] as Boolean
        val networkAvailable = status["networkAvailable"] as Boolean
        
        // Example: with the service running and permission held but no network, the result is
        // false.
        val isOptimal = automaticLocationSaving && networkAvailable
        
        if (isOptimal) {
            Log.d("ServiceUtils", "✅ Automatic location saving is working optimally")
        } else {
            Log.w("ServiceUtils", "⚠️ Automatic location saving may not be optimal")
        }
        
        return isOptimal
    }
}
