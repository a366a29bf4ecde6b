/*
 * Turns a nullable device fix into a camera move on the given map. Because it is a (Location?) ->
 * Unit, an instance can be called directly with the result of a location lookup, as the map
 * picker's GPS button does. The LatLng built from the fix is the same value that onCentered
 * receives.
 */
package com.example.deliveryappservices

import android.location.Location
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

internal class CenterMapOnCurrentLocation(
    private val googleMap: GoogleMap,
    private val onCentered: (LatLng) -> Unit,
    private val activity: MapsActivity
) : (Location?) -> Unit {

    /**
     * A null location only shows a toast and skips both the camera move and onCentered.
     */
    override fun invoke(location: Location?) {
        if (location != null) {
            val latLng = LatLng(location.latitude, location.longitude)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f))
            // Runs once the animation starts, not when it finishes.
            onCentered(latLng)
            return
        }
        Toast.makeText(activity, "GPS signal not available yet.", Toast.LENGTH_SHORT).show()
    }
}
