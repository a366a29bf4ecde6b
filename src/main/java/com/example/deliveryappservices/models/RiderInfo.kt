/*
 * Holds a rider's identity, last known coordinates, last-seen time and online flag.
 */
package com.example.deliveryappservices.models

data class RiderInfo(
    val id: String,
    val name: String,
    val email: String,
    val latitude: Double,
    val longitude: Double,
    val lastSeen: Long,
    val timestamp: String,
    val isOnline: Boolean
)
