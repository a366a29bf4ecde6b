/*
 * Animates the given map's camera to a point at a fixed zoom level of 17, as a one-argument
 * callback that takes the target coordinates.
 */
package com.example.deliveryappservices

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class MapPickerCameraMover(
    private val googleMap: GoogleMap
) : (LatLng) -> Unit {
    override fun invoke(latLng: LatLng) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
    }
}
