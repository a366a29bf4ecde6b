/*
 * Holds one address search hit, with optional place id and accuracy score.
 */
package com.example.deliveryappservices.models

data class AddressSearchResult(
    val title: String,
    val subtitle: String,
    val latitude: Double,
    val longitude: Double,
    val fullAddress: String,
    val placeId: String = "",
    val accuracyScore: Double = 0.0
)
