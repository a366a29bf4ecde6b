/*
 * Room queries over the notifications table. The two list queries return Flows that Room re-emits
 * whenever the table changes. Counts, lookups and writes are one-shot suspend calls. Sync progress
 * is kept in lastSyncTimestamp on the rider's own rows rather than in a separate table.
 */
package com.example.deliveryappservices.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Every read and count is scoped to one rider by riderEmail; "today" is the local calendar day of
 * timestamp.
 */
@Dao
interface NotificationDao {

    @Query("SELECT * FROM notifications WHERE riderEmail = :riderEmail ORDER BY timestamp DESC")
    fun getAllNotificationsForRider(riderEmail: String): Flow<List<NotificationEntity>>

    /**
     * timestamp is in milliseconds, and dividing by 1000 gives the Unix seconds that SQLite's
     * date() expects. Both sides use localtime, so a row from late yesterday in local time is
     * excluded even when it falls on today's date in UTC.
     */
    @Query("SELECT * FROM notifications WHERE riderEmail = :riderEmail AND date(timestamp / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY timestamp DESC")
    fun getTodayNotificationsForRider(riderEmail: String): Flow<List<NotificationEntity>>

    @Query("SELECT COUNT(*) FROM notifications WHERE riderEmail = :riderEmail")
    suspend fun getNotificationCount(riderEmail: String): Int

    @Query("SELECT COUNT(*) FROM notifications WHERE riderEmail = :riderEmail AND isRead = 0")
    suspend fun getUnreadNotificationCount(riderEmail: String): Int

    @Query("SELECT COUNT(*) FROM notifications WHERE riderEmail = :riderEmail AND date(timestamp / 1000, 'unixepoch', 'localtime') = date('now', 'localtime')")
    suspend fun getTodayNotificationCount(riderEmail: String): Int

    /**
     * REPLACE lets a re-sync of an existing id overwrite the stored row, including its isRead
     * flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotifications(notifications: List<NotificationEntity>)

    @Update
    suspend fun updateNotification(notification: NotificationEntity)

    /**
     * Matches by id alone, not by rider.
     */
    @Query("UPDATE notifications SET isRead = 1 WHERE id = :notificationId")
    suspend fun markAsRead(notificationId: String)

    @Query("DELETE FROM notifications WHERE id = :notificationId")
    suspend fun deleteNotificationById(notificationId: String)

    @Query("DELETE FROM notifications WHERE riderEmail = :riderEmail")
    suspend fun deleteAllNotificationsForRider(riderEmail: String)

    @Query("SELECT * FROM notifications WHERE id = :id")
    suspend fun getNotificationById(id: String): NotificationEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM notifications WHERE id = :id)")
    suspend fun notificationExists(id: String): Boolean

    @Query("SELECT * FROM notifications WHERE riderEmail = :riderEmail AND timestamp > :timestamp ORDER BY timestamp DESC")
    suspend fun getNotificationsNewerThan(timestamp: Long, riderEmail: String): List<NotificationEntity>

    /**
     * MAX over no rows is NULL, so COALESCE turns a rider with no notifications into 0.
     */
    @Query("SELECT COALESCE(MAX(lastSyncTimestamp), 0) FROM notifications WHERE riderEmail = :riderEmail")
    suspend fun getLastSyncTimestamp(riderEmail: String): Long

    /**
     * Writes the same value into every row the rider has. Rows inserted later keep their own
     * value, and the read above takes the largest.
     */
    @Query("UPDATE notifications SET lastSyncTimestamp = :timestamp WHERE riderEmail = :riderEmail")
    suspend fun updateLastSyncTimestamp(riderEmail: String, timestamp: Long)

    /**
     * Newest first; a limit of 20 with an offset of 40 returns the 41st to 60th notification.
     */
    @Query("SELECT * FROM notifications WHERE riderEmail = :riderEmail ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    suspend fun getNotificationsWithPagination(riderEmail: String, limit: Int, offset: Int): List<NotificationEntity>
}
