package com.example.deliveryappservices

import com.example.deliveryappservices.utils.GeocodingResult

/**
 * Reports a cached geocoding result to the callback as a success.
 */
internal class CachedGeocodeCallback(
    private val callback: (Boolean, Double, Double) -> Unit,
    private val cachedResult: GeocodingResult,
) {
    /**
     * Always reports success, passing the cached coordinates unchanged.
     */
    fun run() {
        callback(true, cachedResult.latitude, cachedResult.longitude)
    }
}
