/*
 * Builds a view intent that opens the given coordinates in the app whose package is set below,
 * with navigate=yes asking it to start navigation.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng

object WazeIntentBuilder : (LatLng) -> Intent {
    override fun invoke(destination: LatLng): Intent {
        val wazeUri = Uri.parse("waze://?ll=${destination.latitude},${destination.longitude}&navigate=yes")
        return Intent(Intent.ACTION_VIEW, wazeUri).apply {
            // With the package fixed, the intent resolves only when that app is installed.
            setPackage("com.waze")
        }
    }
}
