package com.example.deliveryappservices.utils

import android.content.Context
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.repository.NotificationRepository

/**
 * Helper class to get notification counts directly from the database
 */
object NotificationCountHelper {
    /**
     * Null until initialize runs. Before that every count is 0, the same as having no
     * notifications.
     */
    private var notificationRepository: NotificationRepository? = null
    
    /**
     * Initialize the helper with context
     */
    fun initialize(context: Context) {
        val database = DeliveryHistoryDatabase.getInstance(context)
        // Calling initialize again replaces the repository.
        notificationRepository = NotificationRepository(database.notificationDao())
    }
    
    /**
     * Get unread notification count directly from database
     */
    suspend fun getUnreadCount(riderEmail: String): Int {
        // 0 here can mean either no notifications or an uninitialized helper.
        return notificationRepository?.getUnreadNotificationCount(riderEmail) ?: 0
    }
    
    /**
     * Get total notification count from database
     */
    suspend fun getTotalCount(riderEmail: String): Int {
        return notificationRepository?.getNotificationCount(riderEmail) ?: 0
    }
    
    /**
     * Get today's notification count from database
     */
    suspend fun getTodayCount(riderEmail: String): Int {
        return notificationRepository?.getTodayNotificationCount(riderEmail) ?: 0
    }
}
