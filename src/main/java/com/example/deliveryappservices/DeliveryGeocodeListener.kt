/*
 * Handles the outcome of geocoding a delivery's address. On success it stores the coordinates and
 * address on MapsActivity, replaces the blue delivery marker and centres the map there. In both
 * cases it reports the outcome through callback.
 */
package com.example.deliveryappservices

import android.util.Log

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class DeliveryGeocodeListener(
    private val activity: MapsActivity,
    private val delivery: Delivery,
    private val callback: (Boolean) -> Unit
) : (Boolean, Double, Double) -> Unit {

    override fun invoke(success: Boolean, lat: Double, lng: Double) {
        if (success) {
            Log.d("MapsActivity", "✅ Address geocoded successfully - Lat: $lat, Lng: $lng")
            activity.deliveryLatitude = lat
            activity.deliveryLongitude = lng
            activity.deliveryAddress = delivery.address

            val map = activity.mMap
            // Built from the fields just written, so the marker and the camera use the same stored
            // coordinates.
            val deliveryLatLng = LatLng(activity.deliveryLatitude, activity.deliveryLongitude)

            // Removing the previous marker first keeps a single delivery marker on the map; when
            // there is none yet, the safe call skips it.
            activity.deliveryMarker?.remove()
            activity.deliveryMarker = map.addMarker(
                MarkerOptions()
                    .position(deliveryLatLng)
                    .title(activity.deliveryAddress)
                    .snippet("Delivery Location")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
            )

            // moveCamera jumps at once, with no animation, before callback(true) runs.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(deliveryLatLng, 15f))
            callback(true)
        } else {
            Log.e("MapsActivity", "❌ Failed to geocode address: ${delivery.address}")
            callback(false)
        }
    }
}
