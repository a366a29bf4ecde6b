/*
 * Holds one user's profile fields; every property has a default, so an instance can be built with
 * no arguments.
 */
package com.example.deliveryappservices.models

data class UserProfile(
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val userId: String = "",
    val role: String = "",
    val isApproved: Boolean = false,
    val lastActive: Long = 0,
    val address: String = "",
    val lastFetchedAt: Long = 0L
)
