/*
 * Shows a location and its address in two text views and stores the pair on the activity, or
 * clears both views and the stored data when the location is null.
 */
package com.example.deliveryappservices

import android.location.Location
import android.widget.TextView

class MainLocationDisplayCallback(
    private val locationText: TextView,
    private val coordinatesText: TextView,
    private val activity: MapsActivity
) : (Location?, String?) -> Unit {
    
    override fun invoke(location: Location?, address: String?) {
        if (location != null) {
            locationText.text = address ?: "📍 Current Location"
            // Six decimals, e.g. 12.3456789 shows as 12.345679, formatted in the default locale.
            val lat = String.format("%.6f", location.latitude)
            val lng = String.format("%.6f", location.longitude)
            coordinatesText.text = "Coordinates: $lat, $lng"
            activity.currentLocationData = Pair(location, address)
        } else {
            locationText.text = "❌ Location not available"
            coordinatesText.text = "Coordinates: Not available"
            activity.currentLocationData = null
        }
    }
}
