/*
 * Shows a phone location fix across four labels and enables or disables a button, acting as a
 * (Location?, String?) callback. All four labels are rewritten on every call, so only the latest
 * result stays visible. A null location shows placeholder text and disables the button.
 */
package com.example.deliveryappservices

import android.location.Location
import android.widget.TextView
import com.google.android.material.button.MaterialButton

class CurrentLocationDisplayUpdaterSecond(
    private val currentPhoneLocationText: TextView,
    private val currentPhoneCoordinatesText: TextView,
    private val currentPhoneAccuracyText: TextView,
    private val currentPhoneTimestampText: TextView,
    private val activity: MapsActivity,
    private val useCurrentLocationButton: MaterialButton
) : (Location?, String?) -> Unit {
    override fun invoke(location: Location?, address: String?) {
        // Availability depends only on the location; a missing address just swaps in a default
        // caption.
        if (location != null) {
            currentPhoneLocationText.text = address ?: "📍 Current Location"
            currentPhoneCoordinatesText.text = "Coordinates: ${String.format("%.6f", location.latitude)}, ${String.format("%.6f", location.longitude)}"
            // Location accuracy is in meters and one decimal is kept, so 4.87 shows as 4.9.
            currentPhoneAccuracyText.text = "Accuracy: ${String.format("%.1f", location.accuracy)} meters"
            currentPhoneTimestampText.text = "Last updated: ${activity.currentTimestamp}"
            useCurrentLocationButton.isEnabled = true
        } else {
            // The button stays disabled until a later call brings a non-null location.
            currentPhoneLocationText.text = "❌ Location not available"
            currentPhoneCoordinatesText.text = "Coordinates: Not available"
            currentPhoneAccuracyText.text = "Accuracy: Not available"
            currentPhoneTimestampText.text = "Last updated: Never"
            useCurrentLocationButton.isEnabled = false
        }
    }
}
