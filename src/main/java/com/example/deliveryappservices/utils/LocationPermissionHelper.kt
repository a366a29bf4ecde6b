/*
 * Checks and requests location permissions and starts or stops LocationUpdateService, the
 * background location service. Either a fine or a coarse grant counts as permission. Starting the
 * service depends on that check, but stopping it does not. The battery optimisation exemption is
 * requested through the system prompt only when the app is not already exempt.
 * isAutomaticLocationSavingEnabled combines the permission check with
 * ServiceUtils.isLocationServiceRunning and reports each missing condition.
 */
package com.example.deliveryappservices.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.deliveryappservices.services.LocationUpdateService

object LocationPermissionHelper {

    /**
     * Returns true if either permission is granted, so a user who allows only approximate location
     * still passes.
     */
    fun hasLocationPermission(context: Context): Boolean {
        val fineLocationPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val coarseLocationPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        return fineLocationPermission || coarseLocationPermission
    }

    fun requestLocationPermissions(activity: Activity, requestCode: Int) {
        // Both permissions go in one request, and the answer reaches the activity's permission
        // result callback tagged with requestCode.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            requestCode
        )
    }

    fun requestBatteryOptimizationPermission(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // If the app is already exempt, the method does nothing, so calling it again after the
        // user agrees opens no second prompt.
        if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:${context.packageName}")
            }
            context.startActivity(intent)
        }
    }

    fun startLocationService(context: Context) {
        // Without a grant the service is not started and only a warning is logged.
        if (hasLocationPermission(context)) {
            try {
                val serviceIntent = Intent(context, LocationUpdateService::class.java)
                context.startService(serviceIntent)
                Log.d("LocationPermissionHelper", "🚀 Location service started - automatic location saving to rider_locations table enabled")
            } catch (e: Exception) {
                Log.e("LocationPermissionHelper", "❌ Failed to start location service: ${e.message}")
            }
        } else {
            Log.w("LocationPermissionHelper", "⚠️ Location permissions not granted - cannot start automatic location saving")
        }
    }

    fun stopLocationService(context: Context) {
        // Stopping is not gated on permission, so the service can still be stopped after the
        // permission is revoked.
        try {
            val serviceIntent = Intent(context, LocationUpdateService::class.java)
            context.stopService(serviceIntent)
            Log.d("LocationPermissionHelper", "🛑 Location service stopped - automatic location saving disabled")
        } catch (e: Exception) {
            Log.e("LocationPermissionHelper", "❌ Failed to stop location service: ${e.message}")
        }
    }

    /**
     * Check if automatic location saving is properly configured
     */
    fun isAutomaticLocationSavingEnabled(context: Context): Boolean {
        val hasPermission = hasLocationPermission(context)
        val isServiceRunning = ServiceUtils.isLocationServiceRunning(context)
        
        // Returns true only when both conditions hold. Otherwise a warning is logged for each
        // failing condition, so both can appear together.
        if (hasPermission && isServiceRunning) {
            Log.d("LocationPermissionHelper", "✅ Automatic location saving is fully enabled")
            return true
        } else {
            if (!hasPermission) Log.w("LocationPermissionHelper", "⚠️ Location permissions missing")
            if (!isServiceRunning) Log.w("LocationPermissionHelper", "⚠️ Location service not running")
            return false
        }
    }
}
