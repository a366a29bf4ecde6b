/*
 * Renders a phone location fix into four text labels and toggles a button, serving as a
 * (Location?, String?) callback. Each call overwrites all four labels, so the screen reflects only
 * the latest call. A null location switches everything to "not available" text and disables the
 * button.
 */
package com.example.deliveryappservices

import android.location.Location
import android.widget.TextView
import com.google.android.material.button.MaterialButton

class CurrentLocationDisplayUpdater(
    private val currentPhoneLocationText: TextView,
    private val currentPhoneCoordinatesText: TextView,
    private val currentPhoneAccuracyText: TextView,
    private val currentPhoneTimestampText: TextView,
    private val activity: MapsActivity,
    private val useCurrentLocationButton: MaterialButton
) : (Location?, String?) -> Unit {
    /**
     * A non-null location with a null address still counts as available: the label falls back to a
     * generic caption and the button is enabled.
     */
    override fun invoke(location: Location?, address: String?) {
        if (location != null) {
            currentPhoneLocationText.text = address ?: "📍 Current Location"
            // Six decimals per axis, so a latitude of 52.5200066 shows as 52.520007.
            currentPhoneCoordinatesText.text = "Coordinates: ${String.format("%.6f", location.latitude)}, ${String.format("%.6f", location.longitude)}"
            currentPhoneAccuracyText.text = "Accuracy: ${String.format("%.1f", location.accuracy)} meters"
            // The timestamp is read from the activity at call time, not taken from the Location.
            currentPhoneTimestampText.text = "Last updated: ${activity.currentTimestamp}"
            useCurrentLocationButton.isEnabled = true
        } else {
            currentPhoneLocationText.text = "❌ Location not available"
            currentPhoneCoordinatesText.text = "Coordinates: Not available"
            currentPhoneAccuracyText.text = "Accuracy: Not available"
            currentPhoneTimestampText.text = "Last updated: Never"
            useCurrentLocationButton.isEnabled = false
        }
    }
}
