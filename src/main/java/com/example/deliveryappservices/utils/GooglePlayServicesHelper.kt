/*
 * Checks whether Google Play Services is usable on the device, describes its status as text, and
 * offers the platform's resolution dialog. Each method queries GoogleApiAvailability afresh and
 * keeps no state, so the methods may be called in any order. Every method swallows exceptions: it
 * returns false, returns a fixed message, or does nothing.
 */
package com.example.deliveryappservices.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Helper class to handle Google Play Services availability and error handling
 */
object GooglePlayServicesHelper {
    
    private const val TAG = "GooglePlayServicesHelper"
    
    /**
     * Check if Google Play Services is available and working properly
     */
    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        return try {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
            
            // Only SUCCESS counts as available. The update-required, disabled and invalid cases
            // differ only in their log line, and any other code is logged as its number.
            when (resultCode) {
                ConnectionResult.SUCCESS -> {
                    Log.d(TAG, "Google Play Services is available")
                    true
                }
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> {
                    Log.w(TAG, "Google Play Services update required")
                    false
                }
                ConnectionResult.SERVICE_DISABLED -> {
                    Log.w(TAG, "Google Play Services is disabled")
                    false
                }
                ConnectionResult.SERVICE_INVALID -> {
                    Log.w(TAG, "Google Play Services is invalid")
                    false
                }
                else -> {
                    Log.w(TAG, "Google Play Services error: $resultCode")
                    false
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking Google Play Services: ${e.message}")
            false
        }
    }
    
    /**
     * Get error message for Google Play Services issues
     */
    fun getGooglePlayServicesErrorString(context: Context): String {
        return try {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
            // The text reflects the status at call time. It can differ from an earlier
            // availability check if the user has since updated or enabled the services.
            googleApiAvailability.getErrorString(resultCode)
        } catch (e: Exception) {
            "Unknown Google Play Services error"
        }
    }
    
    /**
     * Show dialog to resolve Google Play Services errors
     */
    fun showGooglePlayServicesErrorDialog(context: Context) {
        try {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
            
            // Errors the user cannot resolve produce no dialog and no log. The cast needs an
            // Activity, so any other Context throws ClassCastException, which is caught below.
            // 9000 is passed as the request code, and a null dialog is skipped.
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(
                    context as Activity,
                    resultCode,
                    9000
                )?.show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error showing Google Play Services dialog: ${e.message}")
        }
    }
}
