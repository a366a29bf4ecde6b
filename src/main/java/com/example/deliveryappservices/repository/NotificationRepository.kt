/*
 * Keeps a rider's notifications in a local DAO-backed store and mirrors changes to the Firebase
 * Realtime Database "notifications" node. Reads go straight to the DAO, either as Flows for live
 * lists or as suspend calls for counts, single rows and pages. Two paths pull the rider's remote
 * records into the DAO by matching the riderEmail child: one suspends on the query, and the other
 * writes from a callback on a new thread. Mark-read, delete and clear change the local store first
 * and then start the Firebase write without awaiting it. Sync, mark-read, delete and clear log
 * failures and swallow them, while insertNotifications and updateNotification log and rethrow.
 */
package com.example.deliveryappservices.repository

import android.util.Log
import com.example.deliveryappservices.database.NotificationDao
import com.example.deliveryappservices.database.NotificationEntity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

/**
 * Repository for managing notifications
 * Keeps notifications in the local Room database and syncs them with Firebase
 */
class NotificationRepository(
    private val notificationDao: NotificationDao
) {
    
    companion object {
        /**
         * Tag shared by every Log call in this repository.
         */
        private const val TAG = "NotificationRepository"
    }
    
    // Get all notifications for a rider
    fun getAllNotificationsForRider(riderEmail: String): Flow<List<NotificationEntity>> {
        // The Flow comes straight from the DAO, and clearAllNotifications reads only its first
        // emission.
        return notificationDao.getAllNotificationsForRider(riderEmail)
    }
    
    // Get today's notifications
    fun getTodayNotificationsForRider(riderEmail: String): Flow<List<NotificationEntity>> {
        // What counts as "today" is decided by the DAO query, not here.
        return notificationDao.getTodayNotificationsForRider(riderEmail)
    }
    
    // Get notification count
    suspend fun getNotificationCount(riderEmail: String): Int {
        return notificationDao.getNotificationCount(riderEmail)
    }
    
    // Get unread notification count
    suspend fun getUnreadNotificationCount(riderEmail: String): Int {
        return notificationDao.getUnreadNotificationCount(riderEmail)
    }
    
    // Get today's notification count
    suspend fun getTodayNotificationCount(riderEmail: String): Int {
        return notificationDao.getTodayNotificationCount(riderEmail)
    }
    
    // Sync notifications from Firebase to local database
    suspend fun syncNotificationsFromFirebase(riderEmail: String) {
        // The whole sync sits in one try, so a network or query failure only ends in a log and the
        // caller cannot tell whether anything was stored.
        try {
            val database = FirebaseDatabase.getInstance().reference
            val notificationsRef = database.child("notifications")
            
            // The filter matches the riderEmail child exactly, so an email spelled or cased
            // differently from the stored value returns nothing.
            val query = notificationsRef
                .orderByChild("riderEmail")
                .equalTo(riderEmail)
            
            // await suspends until the one-time read finishes, and a failed task throws into the
            // outer catch.
            val snapshot = query.get().await()
            val notifications = mutableListOf<NotificationEntity>()
            
            for (childSnapshot in snapshot.children) {
                // Each child has its own try, so one record that fails to decode is skipped and
                // the rest are still stored.
                try {
                    val notification = childSnapshot.getValue(NotificationEntity::class.java)
                    if (notification != null) {
                        // The node key is copied into firebaseId, and clearAllNotifications later
                        // uses it to remove the remote node.
                        notifications.add(notification.copy(firebaseId = childSnapshot.key))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing notification: ${e.message}")
                }
            }
            
            // An empty result writes nothing, and because only insert is called, local rows
            // missing from the server are never removed here.
            if (notifications.isNotEmpty()) {
                notificationDao.insertNotifications(notifications)
                Log.d(TAG, "Synced ${notifications.size} notifications to local database")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error syncing notifications from Firebase: ${e.message}")
        }
    }
    
    // Load the rider's notifications from Firebase once and store them locally
    fun startFirebaseListener(riderEmail: String) {
        val database = FirebaseDatabase.getInstance().reference
        val notificationsRef = database.child("notifications")
        
        val query = notificationsRef
            .orderByChild("riderEmail")
            .equalTo(riderEmail)
        
        // This is a single-value listener, so it fires once per call and does not keep following
        // later changes despite the method name.
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val notifications = mutableListOf<NotificationEntity>()
                
                for (childSnapshot in snapshot.children) {
                    try {
                        val notification = childSnapshot.getValue(NotificationEntity::class.java)
                        if (notification != null) {
                            notifications.add(notification.copy(firebaseId = childSnapshot.key))
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing notification: ${e.message}")
                    }
                }
                
                if (notifications.isNotEmpty()) {
                    // Update local database in background
                    Thread {
                        try {
                            kotlinx.coroutines.runBlocking {
                                notificationDao.insertNotifications(notifications)
                            }
                            Log.d(TAG, "Updated ${notifications.size} notifications in local database")
                        } catch (e: Exception) {
                            Log.e(TAG, "Error updating local database: ${e.message}")
                        }
                    }.start()
                }
            }
            
            // A cancelled query only logs, and the local store is left unchanged.
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Firebase listener cancelled: ${error.message}")
            }
        })
    }
    
    // Mark notification as read
    suspend fun markAsRead(notificationId: String) {
        // The local row is updated first, so it shows as read even if the Firebase write later
        // fails.
        try {
            // Update locally
            notificationDao.markAsRead(notificationId)
            
            // Update Firebase
            val database = FirebaseDatabase.getInstance().reference
            // notificationId serves both as the local id and as the Firebase child key, so this
            // reaches the right remote node only when the two are the same value.
            val notificationRef = database.child("notifications").child(notificationId)
            // The returned task is not awaited, so the log below does not confirm the remote write.
            notificationRef.child("read").setValue(true)
            
            Log.d(TAG, "Marked notification $notificationId as read")
        } catch (e: Exception) {
            Log.e(TAG, "Error marking notification as read: ${e.message}")
        }
    }
    
    // Delete notification
    suspend fun deleteNotification(notificationId: String) {
        try {
            // Delete locally
            notificationDao.deleteNotificationById(notificationId)
            
            // Delete from Firebase
            val database = FirebaseDatabase.getInstance().reference
            val notificationRef = database.child("notifications").child(notificationId)
            // The remove task is not awaited, so a remote failure never reaches the catch below
            // and the log still reports success.
            notificationRef.removeValue()
            
            Log.d(TAG, "Deleted notification $notificationId")
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting notification: ${e.message}")
        }
    }
    
    // Clear all notifications for rider
    suspend fun clearAllNotifications(riderEmail: String) {
        // Remote removals are started for every known firebaseId before the local rows are
        // deleted.
        try {
            // Get all notifications first
            val notifications = notificationDao.getAllNotificationsForRider(riderEmail)
            
            // Delete from Firebase
            val database = FirebaseDatabase.getInstance().reference
            val notificationsRef = database.child("notifications")
            
            // Take the list stored now; the Flow itself never completes
            notifications.first().let { list ->
                list.forEach { notification ->
                    if (notification.firebaseId != null) {
                        // Rows whose firebaseId is null are removed only locally, because there is
                        // no remote key to delete.
                        notificationsRef.child(notification.firebaseId!!).removeValue()
                    }
                }
                
                // Delete locally
                notificationDao.deleteAllNotificationsForRider(riderEmail)
                
                Log.d(TAG, "Cleared all notifications for $riderEmail")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing notifications: ${e.message}")
        }
    }
    
    // Get notification by ID
    suspend fun getNotificationById(id: String): NotificationEntity? {
        return notificationDao.getNotificationById(id)
    }
    
    // Insert multiple notifications
    suspend fun insertNotifications(notifications: List<NotificationEntity>) {
        // Unlike the sync and delete paths, a failure here is rethrown after logging, so callers
        // see it.
        try {
            notificationDao.insertNotifications(notifications)
            Log.d(TAG, "Inserted ${notifications.size} notifications to local database")
        } catch (e: Exception) {
            Log.e(TAG, "Error inserting notifications: ${e.message}")
            // Rethrowing keeps the caller able to retry or report the failed insert.
            throw e
        }
    }
    
    // Update a single notification
    suspend fun updateNotification(notification: NotificationEntity) {
        try {
            // The DAO decides how the row is matched. Only the id is logged.
            notificationDao.updateNotification(notification)
            Log.d(TAG, "Updated notification ${notification.id}")
        } catch (e: Exception) {
            Log.e(TAG, "Error updating notification: ${e.message}")
            // Rethrown for the same reason as in insertNotifications.
            throw e
        }
    }
    
    // Check if notification exists
    suspend fun notificationExists(id: String): Boolean {
        // Checks only the local store, not Firebase.
        return notificationDao.notificationExists(id)
    }
    
    // Get notifications newer than timestamp
    suspend fun getNotificationsNewerThan(timestamp: Long, riderEmail: String): List<NotificationEntity> {
        // Whether a row with exactly this timestamp is included depends on the DAO query.
        return notificationDao.getNotificationsNewerThan(timestamp, riderEmail)
    }
    
    // Get last sync timestamp
    suspend fun getLastSyncTimestamp(riderEmail: String): Long {
        // Nothing in this repository updates this value during a sync, so callers must pair it
        // with updateLastSyncTimestamp themselves.
        return notificationDao.getLastSyncTimestamp(riderEmail)
    }
    
    // Update last sync timestamp
    suspend fun updateLastSyncTimestamp(riderEmail: String, timestamp: Long) {
        notificationDao.updateLastSyncTimestamp(riderEmail, timestamp)
    }
    
    // Get notifications with pagination
    suspend fun getNotificationsWithPagination(riderEmail: String, limit: Int, offset: Int): List<NotificationEntity> {
        // limit and offset are passed to the DAO unchecked, so any validation of zero or negative
        // values rests with the query.
        return notificationDao.getNotificationsWithPagination(riderEmail, limit, offset)
    }
}
