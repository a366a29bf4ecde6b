/*
 * Reports the outcome of a manual geocoding attempt: success only logs the coordinates, while
 * failure logs an error and shows a long toast. The coordinates are not used on failure.
 */
package com.example.deliveryappservices

import android.util.Log
import android.widget.Toast

class GeocodingResultHandler(
    private val activity: MapsActivity
) : (Boolean, Double, Double) -> Unit {
    override fun invoke(success: Boolean, lat: Double, lng: Double) {
        if (success) {
            Log.d("MapsActivity", "✅ Manual geocoding successful - Lat: $lat, Lng: $lng")
        } else {
            Log.e("MapsActivity", "❌ Manual geocoding failed")
            Toast.makeText(activity, "❌ Could not find coordinates for this address. Please check the delivery details.", Toast.LENGTH_LONG).show()
        }
    }
}
