/*
 * Displays a phone location fix in four labels and, when a fix exists, arms a button that turns
 * that fix into an address choice. On click, the captured location is wrapped in an
 * AddressSearchResult, written into the search field and attached to the update button as its tag,
 * and the update button is enabled. The search-result and map-pick handlers set the same tag and
 * button, so whichever runs last decides the stored address.
 */
package com.example.deliveryappservices

import android.location.Location
import android.widget.TextView
import android.widget.Toast
import com.example.deliveryappservices.models.AddressSearchResult
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class EditAddressLocationCallback(
    private val currentPhoneLocationText: TextView,
    private val currentPhoneCoordinatesText: TextView,
    private val currentPhoneAccuracyText: TextView,
    private val currentPhoneTimestampText: TextView,
    private val activity: MapsActivity,
    private val useCurrentLocationButton: MaterialButton,
    private val addressSearchEditText: TextInputEditText,
    private val updateAddressButton: MaterialButton
) : (Location?, String?) -> Unit {
    override fun invoke(location: Location?, address: String?) {
        if (location != null) {
            currentPhoneLocationText.text = address ?: "📍 Current Location"
            currentPhoneCoordinatesText.text = "Coordinates: ${String.format("%.6f", location.latitude)}, ${String.format("%.6f", location.longitude)}"
            currentPhoneAccuracyText.text = "Accuracy: ${String.format("%.1f", location.accuracy)} meters"
            currentPhoneTimestampText.text = "Last updated: ${activity.currentTimestamp}"
            useCurrentLocationButton.isEnabled = true
            // setOnClickListener replaces any earlier listener, so a click uses the location and
            // address from the most recent non-null call.
            useCurrentLocationButton.setOnClickListener {
                // With a null address, both text fields fall back to fixed wording, one of them
                // embedding the coordinates at six decimals; the accuracy score is fixed at 100.0.
                val currentLocationAddress = AddressSearchResult(
                    "My Current Location",
                    address ?: "Current phone location",
                    location.latitude,
                    location.longitude,
                    address ?: "Current Location (${String.format("%.6f", location.latitude)}, ${String.format("%.6f", location.longitude)})",
                    accuracyScore = 100.0
                )
                addressSearchEditText.setText(currentLocationAddress.fullAddress)
                // Selecting from 0 to the text length highlights the whole inserted address, so
                // typing replaces it.
                addressSearchEditText.setSelection(0, currentLocationAddress.fullAddress.length)
                updateAddressButton.isEnabled = true
                updateAddressButton.tag = currentLocationAddress
                Toast.makeText(activity, "📍 Using your current phone location!", Toast.LENGTH_SHORT).show()
            }
        } else {
            currentPhoneLocationText.text = "❌ Location not available"
            currentPhoneCoordinatesText.text = "Coordinates: Not available"
            currentPhoneAccuracyText.text = "Accuracy: Not available"
            currentPhoneTimestampText.text = "Last updated: Never"
            useCurrentLocationButton.isEnabled = false
        }
    }
}
