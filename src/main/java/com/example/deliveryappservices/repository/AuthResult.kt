/*
 * Bundles an authentication outcome with its message and a nullable LocalAuthEntity user.
 */
package com.example.deliveryappservices.repository

import com.example.deliveryappservices.database.LocalAuthEntity

data class AuthResult(
    val success: Boolean,
    val message: String,
    val user: LocalAuthEntity?,
    val isLocalAuth: Boolean
)
