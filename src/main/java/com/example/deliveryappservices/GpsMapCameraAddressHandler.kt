package com.example.deliveryappservices

import android.location.Location
import android.util.Log

/**
 * Receives the reverse-geocoded [address] (or null on failure) for
 * [location]; falls back to a formatted coordinate
 * string when the address is missing and stores the result in
 * currentAddress for the GPS map camera overlay.
 */
internal class GpsMapCameraAddressHandler(
    private val activity: DeliveryProofActivity,
    private val location: Location
) : (String?) -> Unit {

    override fun invoke(address: String?) {
        // Initialize GPS Map Camera data
        activity.currentAddress = address ?: "GPS Location (${String.format("%.6f", location.latitude)}, ${String.format("%.6f", location.longitude)})"

        Log.d("DeliveryProof", "GPS Map Camera data initialized: ${activity.currentAddress}")
    }
}
