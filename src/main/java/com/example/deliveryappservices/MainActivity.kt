package com.example.deliveryappservices

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.example.deliveryappservices.utils.GooglePlayServicesHelper
import com.example.deliveryappservices.utils.LocationPermissionHelper
import com.example.deliveryappservices.utils.ServiceUtils

/**
 * Main activity
 * Initializes automatic location saving to rider_locations table when app opens
 */
class MainActivity : BaseActivity() {

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult. Other codes reach
     * super and nothing else.
     */
    companion object {
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    }

    /**
     * If Play Services is missing, the user is warned but startup continues, so the permission
     * check and service start still run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Check Google Play Services availability
        if (!GooglePlayServicesHelper.isGooglePlayServicesAvailable(this)) {
            Log.w("MainActivity", "Google Play Services not available")
            Toast.makeText(
                this,
                "Google Play Services is required for location features",
                Toast.LENGTH_LONG
            ).show()
            GooglePlayServicesHelper.showGooglePlayServicesErrorDialog(this)
        }

        // Check if location permission is granted
        if (checkLocationPermission()) {
            // Start automatic location saving when app opens
            startAutomaticLocationSaving()
        }
    }

    /**
     * Check if location permission is granted
     * Request permission if not granted
     */
    private fun checkLocationPermission(): Boolean {
        // This returns false after requesting permission. The service is then started from
        // onRequestPermissionsResult when granted, not from here.
        return if (LocationPermissionHelper.hasLocationPermission(this)) {
            true
        } else {
            LocationPermissionHelper.requestLocationPermissions(
                this, 
                LOCATION_PERMISSION_REQUEST_CODE
            )
            false
        }
    }

    /**
     * Handle permission request result
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked. An empty array, as when the request is cancelled,
            // is treated as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted - start automatic location saving
                startAutomaticLocationSaving()
            } else {
                // Permission denied - show message
                Toast.makeText(
                    this,
                    "Location permission is required for automatic location saving",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Start automatic location saving to rider_locations table
     */
    private fun startAutomaticLocationSaving() {
        // Any exception from starting the service is caught and shown as a toast with its message
        // instead of ending the activity.
        try {
            // Start the location service using helper
            LocationPermissionHelper.startLocationService(this)
            
            // Verify service is running using safe check
            if (ServiceUtils.isLocationServiceActive(this)) {
                Log.d("MainActivity", "✅ Automatic location saving started successfully")
                Toast.makeText(
                    this,
                    "Automatic location saving enabled - locations will be saved to rider_locations table",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The check runs right after the start request. A negative result only produces a
                // warning, with no retry here.
                Log.w("MainActivity", "⚠️ Location service may not be running properly")
                Toast.makeText(
                    this,
                    "Location service started but may need to be checked",
                    Toast.LENGTH_SHORT
                ).show()
            }
            
        } catch (e: Exception) {
            Log.e("MainActivity", "❌ Error starting automatic location saving: ${e.message}")
            Toast.makeText(
                this,
                "Failed to start automatic location saving: ${e.message}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Check if app has location permission and automatic location saving is working
     */
    override fun onResume() {
        // onResume also runs right after onCreate and after the permission dialog closes, so
        // startAutomaticLocationSaving can run more than once in a row. Without permission nothing
        // is requested here, so a denied user is not prompted again on resume.
        super.onResume()
        
        // Check if location permission is still granted
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            // Check if automatic location saving is working using the helper's method
            if (LocationPermissionHelper.isAutomaticLocationSavingEnabled(this)) {
                Log.d("MainActivity", "✅ Automatic location saving is active and working")
            } else {
                Log.w("MainActivity", "⚠️ Automatic location saving may not be working properly")
                // Try to restart the service
                startAutomaticLocationSaving()
            }
        }
    }
}
