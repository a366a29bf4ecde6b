/*
 * Holds one geocoded point: coordinates plus formatted address text.
 */
package com.example.deliveryappservices.utils

data class GeocodingResult(
    val latitude: Double,
    val longitude: Double,
    val formattedAddress: String
)
