/*
 * Receives the end of a camera move toward the user's location. A finished move logs the
 * coordinates and shows a short toast on the activity, while a cancelled move is only logged.
 */
package com.example.deliveryappservices

import android.util.Log

import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class MoveToMyLocationCallback(
    private val userLocation: LatLng,
    private val activity: MapsActivity
) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        Log.d("MapsActivity", "Camera moved to current location: ${userLocation.latitude}, ${userLocation.longitude}")
        Toast.makeText(
            activity,
            "📍 Moved to your current location",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCancel() {
        Log.d("MapsActivity", "Camera move to current location was cancelled")
    }
}
