/*
 * A suspend helper that finishes a reverse geocoding lookup at one position. Only the head of the
 * result list is used and the rest are dropped. The fallback comes from
 * MapsActivity.buildFallbackAddress, and the callback runs in whatever context resumes this
 * function.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.models.AddressSearchResult
import com.google.android.gms.maps.model.LatLng

/**
 * Hands the first reverse geocoding result to the callback,
 * or a fallback address for the position when there is none
 */
internal suspend fun deliverReverseGeocodingResult(
    results: List<AddressSearchResult>,
    callback: (AddressSearchResult) -> Unit,
    activity: MapsActivity,
    latLng: LatLng
) {
    // The callback always runs exactly once. It gets the first result, or a fallback built from
    // latLng when the list is empty.
    if (results.isNotEmpty()) {
        callback(results[0])
    } else {
        callback(activity.buildFallbackAddress(latLng))
    }
}
