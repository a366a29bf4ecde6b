/*
 * Builds a navigation intent to a destination for the Google Maps app, with mode=d requesting
 * driving directions.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng

object GoogleNavigationIntentBuilder : (LatLng) -> Intent {
    override fun invoke(destination: LatLng): Intent {
        val googleMapsUri = Uri.parse("google.navigation:q=${destination.latitude},${destination.longitude}&mode=d")
        return Intent(Intent.ACTION_VIEW, googleMapsUri).apply {
            // Because the package is pinned, the intent resolves only if that app is installed.
            setPackage("com.google.android.apps.maps")
        }
    }
}
