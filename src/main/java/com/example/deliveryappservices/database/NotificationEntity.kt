package com.example.deliveryappservices.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A rider's notification kept locally. Every field is a defaulted var, so the Realtime Database can
 * fill it through its no-arg constructor and setters, and copy() works.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey
    var id: String = "",
    var title: String = "",
    var message: String = "",
    var deliveryTo: String = "",
    var location: String = "",
    var deliveryId: String = "",
    var timestamp: Long = 0L,
    var isRead: Boolean = false,
    var type: String = "",
    var riderEmail: String = "",
    var createdAt: String = "",
    var firebaseKey: String? = null,
    var firebaseId: String? = null,
    var lastSyncTimestamp: Long = 0L
)
