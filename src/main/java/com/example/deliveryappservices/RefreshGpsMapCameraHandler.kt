package com.example.deliveryappservices

import android.location.Location
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Receives the reverse-geocoded [address] (or null) for the re-acquired
 * [location]; updates currentAddress (falling back to "Location not
 * available"), currentCoordinates and locationTimestamp so the GPS
 * map camera overlay reflects the new fix.
 */
internal class RefreshGpsMapCameraHandler(
    private val activity: DeliveryProofActivity,
    private val location: Location
) : (String?) -> Unit {

    override fun invoke(address: String?) {
        // Update GPS Map Camera data
        activity.currentAddress = address ?: "Location not available"
        activity.currentCoordinates = "Lat ${String.format("%.6f", location.latitude)}°, Long ${String.format("%.6f", location.longitude)}°"
        // Date() is when the address arrives, not the fix time in location.time.
        activity.locationTimestamp = SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault()).format(Date())
    }
}
