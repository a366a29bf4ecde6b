/*
 * Room entity for one locally stored user, one row per email since email is the primary key;
 * firebaseUid is null unless given.
 */
package com.example.deliveryappservices.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "local_users")
data class LocalAuthEntity(
    @PrimaryKey
    val email: String,
    val passwordHash: String, // Store hashed passwords, not plain text
    val name: String,
    val phone: String,
    val address: String,
    val role: String,
    val isApproved: Boolean,
    val lastLogin: Long,
    val createdAt: Long,
    val firebaseUid: String? = null
)
