package com.example.deliveryappservices.utils

/**
 * Firebase Authentication Result Data Class
 */
data class FirebaseAuthResult(
    val success: Boolean,
    val message: String,
    val role: String?,
    val isApproved: Boolean?,
    val name: String?,
    val phone: String?,
    val address: String?,
    val firebaseUid: String?
)
