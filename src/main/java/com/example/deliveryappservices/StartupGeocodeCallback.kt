/*
 * Reports the result of geocoding the delivery address at startup. Success is only logged, while
 * failure is logged and shown as a long toast. The lat and lng values it receives are not used
 * here.
 */
package com.example.deliveryappservices

import android.util.Log
import android.widget.Toast

class StartupGeocodeCallback(
    private val activity: MapsActivity
) : (Boolean, Double, Double) -> Unit {
    override fun invoke(geocodeSuccess: Boolean, lat: Double, lng: Double) {
        if (geocodeSuccess) {
            Log.d("MapsActivity", "✅ Address geocoded successfully on startup")
        } else {
            Log.e("MapsActivity", "❌ Failed to geocode address on startup")
            Toast.makeText(
                activity,
                "⚠️ Could not find coordinates for delivery address",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
