/*
 * Manages rider delivery notifications in two places: records under the Firebase Realtime Database
 * "notifications" node, and system notifications that open RiderActivity when tapped. Most methods
 * read the signed-in user's email from FirebaseAuth, trim and lowercase it, and compare it with
 * each record's "riderEmail". The riderEmail equalTo queries are exact string matches, so records
 * must be stored in that same normalized form, which createNotificationForRider and
 * updateNotificationForDelivery write. Every database method is asynchronous: it runs a
 * single-value read, then deletes or updates, and reports through a callback that runs on success,
 * failure and cancellation alike. createNotificationChannel must run before
 * showDeliveryNotification so that the channel named by the builder exists.
 */
package com.example.deliveryappservices.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.deliveryappservices.R
import com.example.deliveryappservices.RiderActivity
import com.example.deliveryappservices.utils.NotificationCache
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.time.Instant

object NotificationHelper {
    /**
     * Tag shared by every Log call in this object.
     */
    private const val TAG = "NotificationHelper"

    /**
     * Clears all notifications for the currently logged in rider only
     */
    fun clearAllNotifications(
        onComplete: () -> Unit = {}
    ) {
        // The email is trimmed and lowercased because the equalTo query below matches the stored
        // riderEmail as an exact string, and records are saved in this same form.
        val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email
            ?.trim()
            ?.lowercase()

        // With no signed-in user nothing is queried, but onComplete still runs so that callers
        // waiting on it always get a reply.
        if (currentUserEmail == null) {
            Log.w(TAG, "No current user found")
            onComplete()
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        // Get all notifications for current rider
        notificationsRef.orderByChild("riderEmail")
            .equalTo(currentUserEmail)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Each matched key maps to null. Passing null values to updateChildren removes
                    // those children, so every deletion goes out as one multi-path write instead
                    // of one request per record.
                    val updates = mutableMapOf<String, Any?>()
                    // Used only in the success log, and it always equals updates.size.
                    var count = 0

                    // The keys are relative to notificationsRef, because updateChildren is called
                    // on that reference, so each entry targets notifications/<key>.
                    snapshot.children.forEach { notificationSnapshot ->
                        updates["${notificationSnapshot.key}"] = null
                        count++
                    }

                    // An empty snapshot skips the write and completes at once.
                    if (updates.isNotEmpty()) {
                        // Batch delete all notifications at once
                        notificationsRef.updateChildren(updates)
                            .addOnSuccessListener {
                                Log.d(TAG, "Cleared $count notifications for $currentUserEmail")
                                // onComplete runs whether the batch succeeded or failed, so
                                // callers cannot tell the two apart; only the log shows which one
                                // happened.
                                onComplete()
                            }
                            .addOnFailureListener { e ->
                                Log.e(TAG, "Failed to clear notifications: ${e.message}")
                                onComplete()
                            }
                    } else {
                        Log.d(TAG, "No notifications found to clear")
                        onComplete()
                    }
                }

                // Cancellation, such as a read denied by database rules, also ends in onComplete.
                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Error accessing notifications: ${error.message}")
                    onComplete()
                }
            })
    }
    /**
     * The same ID is used by createNotificationChannel and by the builder in
     * showDeliveryNotification, so both must keep the same value.
     */
    private const val CHANNEL_ID = "delivery_notifications"
    private const val CHANNEL_NAME = "Delivery Notifications"
    private const val CHANNEL_DESCRIPTION = "Notifications for new and updated deliveries"

    fun createNotificationChannel(context: Context) {
        // IMPORTANCE_HIGH lets notifications show as heads-up. Android keeps the importance chosen
        // when a channel is first created, so changing it here affects only devices where the
        // channel does not exist yet.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
            description = CHANNEL_DESCRIPTION
            enableVibration(true)
            enableLights(true)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose ID already exists does not add a duplicate, so this can run on
        // every startup.
        notificationManager.createNotificationChannel(channel)
    }

    fun showDeliveryNotification(
        context: Context,
        title: String,
        message: String,
        deliveryId: String,
        notificationId: Int
    ) {
        // Tapping the notification opens RiderActivity with the delivery ID and a
        // from_notification flag as extras.
        val intent = Intent(context, RiderActivity::class.java).apply {
            // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP closes any
            // activities above an existing RiderActivity instead of stacking another one on top.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("delivery_id", deliveryId)
            putExtra("from_notification", true)
        }

        // notificationId also serves as the request code, so each ID gets its own PendingIntent.
        // With FLAG_UPDATE_CURRENT, reusing an ID replaces the shown notification and also updates
        // the extras to the new delivery ID. FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // PRIORITY_HIGH and setVibrate matter only below Android 8; from then on the channel's
        // settings apply. The vibration array alternates delay and duration in milliseconds: wait
        // 1000, vibrate 1000, pause 1000, vibrate 1000. BigTextStyle shows the full message when
        // the notification is expanded, while setContentText shows a single line when it is
        // collapsed.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_delivery)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // notify throws SecurityException when the app is not allowed to post notifications
        // (POST_NOTIFICATIONS on Android 13 and later). The exception is printed and nothing is
        // shown. Posting again with the same notificationId replaces the earlier notification.
        try {
            notificationManagerCompat.notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when both emails exist and match after trimming and lowercasing. For
     * example, a target of " ABC " against a current user of "abc" gives true. A null or empty
     * target, or no signed-in user, gives false.
     */
    fun isNotificationForCurrentUser(targetRiderEmail: String?): Boolean {
        val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email
            ?.trim()
            ?.lowercase()

        if (currentUserEmail == null) {
            Log.w(TAG, "No current user found")
            return false
        }

        if (targetRiderEmail.isNullOrEmpty()) {
            Log.w(TAG, "No target rider email in notification")
            return false
        }

        // After the isNullOrEmpty check, targetRiderEmail is smart-cast to a non-null String.
        val cleanTargetEmail = targetRiderEmail.trim().lowercase()
        val isForCurrentUser = currentUserEmail == cleanTargetEmail

        // Logs both emails at debug level on every call, including once per record when called
        // from getCurrentUserNotifications.
        Log.d(TAG, "Notification verification - Current: $currentUserEmail, Target: $cleanTargetEmail, IsForUser: $isForCurrentUser")
        return isForCurrentUser
    }

    /**
     * Sets read to true and readAt to ISO-8601 UTC text from Instant.toString. updateChildren
     * writes only these two fields and leaves the rest of the record as it is.
     */
    fun markNotificationAsRead(
        notificationId: String,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        val database = FirebaseDatabase.getInstance()
        val notificationRef = database.getReference("notifications").child(notificationId)

        notificationRef.updateChildren(mapOf(
            "read" to true,
            "readAt" to Instant.now().toString()
        ))
            .addOnSuccessListener {
                Log.d(TAG, "Marked notification $notificationId as read")
                onSuccess()
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Failed to mark notification as read: ${e.message}")
                // onError receives the exception message, or "Unknown error" when the message is
                // null.
                onError(e.message ?: "Unknown error")
            }
    }

    /**
     * Reads the whole notifications node, not just the current user's records. Records whose
     * riderEmail matches the signed-in user count as valid, and every other record is removed,
     * including ones with no riderEmail or a value that is not a map.
     */
    fun validateNotifications(
        onComplete: (validCount: Int, invalidCount: Int) -> Unit = {_, _ ->}
    ) {
        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        notificationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val deletionTasks = mutableListOf<Task<Void>>()
                var validCount = 0
                var invalidCount = 0
                // The user is read inside the callback, so it reflects the sign-in state at the
                // moment the data arrives.
                val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email
                    ?.trim()
                    ?.lowercase()

                snapshot.children.forEach { notificationSnapshot ->
                    val notification = notificationSnapshot.value as? Map<String, Any?>
                    // A value that is not a map casts to null, which gives a null email, so with a
                    // user signed in that record falls to the delete branch.
                    val notificationRiderEmail = (notification?.get("riderEmail") as? String)
                        ?.trim()
                        ?.lowercase()

                    // The null-user check must come first. Without it, a record lacking riderEmail
                    // would compare null == null and count as valid. With no user, every child is
                    // skipped, no removal runs and the callback reports (0, 0).
                    when {
                        // Skip if no current user
                        currentUserEmail == null -> return@forEach

                        // Valid notification for current user
                        notificationRiderEmail == currentUserEmail -> {
                            validCount++
                        }

                        // Invalid - delete it
                        else -> {
                            // Each removal is a separate write, so unlike the batched
                            // updateChildren used elsewhere, some can succeed while others fail.
                            invalidCount++
                            deletionTasks.add(notificationSnapshot.ref.removeValue())
                        }
                    }
                }

                // Wait for all deletions to complete
                Tasks.whenAll(deletionTasks)
                    .addOnSuccessListener {
                        // Tasks.whenAll on an empty list completes at once, so the callback still
                        // runs when nothing was removed. If any removal fails, the failure branch
                        // still reports the full invalidCount, even though some removals may
                        // already have been applied.
                        Log.d(TAG, "Validated notifications - Valid: $validCount, Removed: $invalidCount")
                        onComplete(validCount, invalidCount)
                    }
                    .addOnFailureListener { e ->
                        Log.e(TAG, "Failed to validate notifications: ${e.message}")
                        onComplete(validCount, invalidCount)
                    }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Database error during validation: ${error.message}")
                // A cancelled read reports (0, 0) and removes nothing.
                onComplete(0, 0)
            }
        })
    }

    // Returns cached notifications first, then the verified ones from the database
    fun getCurrentUserNotifications(
        context: Context?,
        onComplete: (List<Map<String, Any?>>) -> Unit = {}
    ) {
        // With no user, the callback gets an empty list and the cache is not read.
        val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email
            ?.trim()
            ?.lowercase()

        if (currentUserEmail == null) {
            Log.w(TAG, "No current user found")
            onComplete(emptyList())
            return
        }

        // Try to get from cache first
        val cacheKey = currentUserEmail
        // The cache key is the normalized email, so each rider has a separate cached list. context
        // is passed through as given, even when it is null.
        val cachedNotifications = NotificationCache.get(context, cacheKey)
        // When the cache holds data, onComplete runs twice: first with the cached list, then with
        // the database result. An empty cache causes no early call.
        if (cachedNotifications.isNotEmpty()) {
            onComplete(cachedNotifications)
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        notificationsRef
            .orderByChild("riderEmail")
            .equalTo(currentUserEmail)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val notifications = mutableListOf<Map<String, Any?>>()
                    snapshot.children.forEach { child ->
                        val notification = child.value as? Map<String, Any?>
                        // Children whose value is not a map are dropped from the result.
                        if (notification != null) {
                            // Verify each notification belongs to current user
                            val notificationRiderEmail = (notification["riderEmail"] as? String)
                                ?.trim()
                                ?.lowercase()

                            // The query has already matched riderEmail exactly. This call reads
                            // FirebaseAuth again and logs once per child, so if the user changes
                            // between the query and this callback, every record is rejected.
                            if (isNotificationForCurrentUser(notificationRiderEmail)) {
                                notifications.add(notification)
                            }
                        }
                    }
                    // Cache the validated notifications
                    NotificationCache.save(context, cacheKey, notifications)
                    // The fresh list is saved even when it is empty, which replaces any earlier
                    // cached list for this rider.
                    onComplete(notifications)
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Database error: ${error.message}")
                    // A cancelled read delivers an empty list even if the cached list was already
                    // sent, so a caller that replaces its list on each call ends up with nothing.
                    onComplete(emptyList())
                }
            })
    }

    // Deletes notifications that belong to other users
    fun cleanupOtherUserNotifications(
        onComplete: () -> Unit = {}
    ) {
        val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email
            ?.trim()
            ?.lowercase()

        if (currentUserEmail == null) {
            Log.w(TAG, "No current user found")
            onComplete()
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        // The whole node is read because equalTo can select only records equal to one value, not
        // records that differ from it.
        notificationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val updates = mutableMapOf<String, Any?>()
                var otherUserCount = 0

                snapshot.children.forEach { child ->
                    val notification = child.value as? Map<String, Any?>
                    val notificationRiderEmail = (notification?.get("riderEmail") as? String)
                        ?.trim()
                        ?.lowercase()

                    // If notification belongs to another user, mark for deletion
                    if (notificationRiderEmail != null &&
                        notificationRiderEmail != currentUserEmail) {
                        // Records with no riderEmail, or with a value that is not a map, are kept
                        // here, whereas validateNotifications removes them. Emails are compared in
                        // normalized form, so a record stored as " ABC " for user "abc" is kept.
                        updates["${child.key}"] = null
                        otherUserCount++
                    }
                }

                // All deletions go out in one updateChildren call with null values, and no write
                // is made when nothing matched.
                if (updates.isNotEmpty()) {
                    // Batch delete other users' notifications
                    notificationsRef.updateChildren(updates)
                        .addOnSuccessListener {
                            Log.d(TAG, "Cleaned up $otherUserCount notifications belonging to other users")
                            onComplete()
                        }
                        .addOnFailureListener { e ->
                            Log.e(TAG, "Failed to clean up other users' notifications: ${e.message}")
                            onComplete()
                        }
                } else {
                    Log.d(TAG, "No other users' notifications found to clean up")
                    onComplete()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Error during cleanup: ${error.message}")
                onComplete()
            }
        })
    }

    /**
     * Writes a new record under a key from push(), which is generated on the client.
     * newNotificationRef.key is therefore known before the write finishes, and onSuccess receives
     * it.
     */
    fun createNotificationForRider(
        deliveryId: String,
        riderEmail: String,
        title: String,
        message: String,
        deliverTo: String,
        fullAddress: String,
        type: String,
        onSuccess: (notificationId: String) -> Unit = {},
        onError: (error: String) -> Unit = {}
    ) {
        // Ensure email is in correct format
        val cleanRiderEmail = riderEmail.trim().lowercase()
        // The check runs on the cleaned value, so an email made only of spaces is rejected too.
        if (cleanRiderEmail.isEmpty()) {
            onError("Invalid rider email")
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        val newNotificationRef = notificationsRef.push()
        // riderEmail is stored cleaned, which the riderEmail equalTo queries rely on. read starts
        // as false, and createdAt is ISO-8601 UTC text.
        val notificationData = mapOf(
            "deliveryId" to deliveryId,
            "riderEmail" to cleanRiderEmail,
            "title" to title,
            "message" to message,
            "deliverTo" to deliverTo,
            "fullAddress" to fullAddress,
            "type" to type,
            "createdAt" to Instant.now().toString(),
            "read" to false
        )

        newNotificationRef.setValue(notificationData)
            .addOnSuccessListener {
                Log.d(TAG, "Created notification for rider: $cleanRiderEmail")
                // If the key were null, onSuccess would receive an empty string.
                onSuccess(newNotificationRef.key ?: "")
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Failed to create notification: ${e.message}")
                onError(e.message ?: "Unknown error")
            }
    }

    /**
     * Looks up records by deliveryId alone, whatever their rider. It updates the record found, or
     * creates a new record when the delivery has none.
     */
    fun updateNotificationForDelivery(
        deliveryId: String,
        riderEmail: String,
        title: String,
        message: String,
        deliverTo: String,
        fullAddress: String,
        type: String,
        onSuccess: (notificationId: String) -> Unit = {},
        onError: (error: String) -> Unit = {}
    ) {
        // Clean and standardize email
        val cleanRiderEmail = riderEmail.trim().lowercase()
        // An empty or all-space email fails before any database access.
        if (cleanRiderEmail.isEmpty()) {
            onError("Invalid rider email")
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        // Look for existing notification
        notificationsRef.orderByChild("deliveryId")
            .equalTo(deliveryId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // When nothing matches, the work goes to createNotificationForRider with the
                    // already-cleaned email. That method cleans it again with no change and
                    // reports through the same callbacks.
                    if (snapshot.exists()) {
                        // Update existing notification
                        snapshot.children.forEach { child ->
                            val notificationId = child.key ?: return
                            // The update overwrites riderEmail, so it can move the notification to
                            // a different rider. read is reset to false and updatedAt is set,
                            // while createdAt and deliveryId keep their values.
                            notificationsRef.child(notificationId).updateChildren(
                                mapOf(
                                    "riderEmail" to cleanRiderEmail,
                                    "title" to title,
                                    "message" to message,
                                    "deliverTo" to deliverTo,
                                    "fullAddress" to fullAddress,
                                    "type" to type,
                                    "updatedAt" to Instant.now().toString(),
                                    "read" to false
                                )
                            ).addOnSuccessListener {
                                Log.d(TAG, "Updated existing notification for delivery: $deliveryId")
                                onSuccess(notificationId)
                            }.addOnFailureListener { e ->
                                onError(e.message ?: "Failed to update notification")
                            }
                            // This return leaves onDataChange itself, not just the lambda. Only
                            // the first matching child is updated, and onSuccess fires at most
                            // once even when several records share the deliveryId.
                            return
                        }
                    } else {
                        // Create new notification with standardized email
                        createNotificationForRider(
                            deliveryId, cleanRiderEmail, title, message,
                            deliverTo, fullAddress, type, onSuccess, onError
                        )
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    // A cancelled read passes the database error message to onError.
                    onError(error.message)
                }
            })
    }


    /**
     * Reports true when at least one record for deliveryId has a riderEmail that matches
     * riderEmail after trimming and lowercasing. An empty rider email answers false without any
     * query.
     */
    fun checkNotificationExists(
        deliveryId: String,
        riderEmail: String,
        onComplete: (exists: Boolean) -> Unit = {}
    ) {
        // Clean and standardize email
        val cleanRiderEmail = riderEmail.trim().lowercase()
        if (cleanRiderEmail.isEmpty()) {
            onComplete(false)
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        notificationsRef.orderByChild("deliveryId")
            .equalTo(deliveryId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Check if any notification exists for this delivery and rider
                    val exists = snapshot.children.any { snap ->
                        val notification = snap.value as? Map<String, Any?>
                        // The stored email is normalized before comparing, so a record saved as "
                        // ABC " still matches "abc". any stops at the first match.
                        val notificationEmail = (notification?.get("riderEmail") as? String)
                        notification != null &&
                                notificationEmail?.trim()?.lowercase() == cleanRiderEmail
                    }
                    onComplete(exists)
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Error checking notification existence: ${error.message}")
                    // A cancelled read answers false, which callers cannot tell apart from "no
                    // such notification".
                    onComplete(false)
                }
            })
    }


    /**
     * Has the same effect as clearAllNotifications, but deletes records one by one with
     * removeValue and waits on Tasks.whenAll instead of sending one batched updateChildren.
     */
    fun clearAllNotificationsForCurrentUser(onComplete: () -> Unit = {}) {
        val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email
            ?.trim()
            ?.lowercase()

        if (currentUserEmail == null) {
            Log.w(TAG, "No current user found, cannot clear notifications")
            onComplete()
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        // Only remove notifications for current rider
        notificationsRef.orderByChild("riderEmail")
            .equalTo(currentUserEmail)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val deletionTasks = mutableListOf<Task<Void>>()

                    snapshot.children.forEach { child ->
                        // Extra safety check - verify notification belongs to current user
                        val notification = child.value as? Map<String, Any?>
                        val notificationRiderEmail = (notification?.get("riderEmail") as? String)
                            ?.trim()
                            ?.lowercase()

                        // Because equalTo already matched exactly, every child with a map value
                        // passes this check; children whose value is not a map are skipped.
                        if (notificationRiderEmail == currentUserEmail) {
                            deletionTasks.add(child.ref.removeValue())
                        }
                    }

                    // Wait for all deletions to complete
                    Tasks.whenAll(deletionTasks)
                        .addOnSuccessListener {
                            // This branch runs only when every task succeeded, so the list size
                            // equals the number of records removed. An empty list completes at
                            // once.
                            Log.d(TAG, "Cleared ${deletionTasks.size} notifications for rider: $currentUserEmail")
                            onComplete()
                        }
                        .addOnFailureListener { e ->
                            Log.e(TAG, "Failed to clear notifications: ${e.message}")
                            onComplete()
                        }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Database error while clearing notifications: ${error.message}")
                    onComplete()
                }
            })
    }

    /**
     * Removes the current rider's records that carry a string deliveryId and whose title contains
     * "Completed" in any letter case. For example, "Delivery completed" and "COMPLETED order"
     * match, but "Delivery complete" does not. onComplete receives the number removed.
     */
    fun clearCompletedDeliveryNotifications(
        onComplete: (removed: Int) -> Unit = {}
    ) {
        val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email
            ?.trim()?.lowercase()

        if (currentUserEmail == null) {
            Log.w(TAG, "No current user found, cannot clear completed delivery notifications")
            onComplete(0)
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        // Query only for current rider's notifications
        notificationsRef.orderByChild("riderEmail")
            .equalTo(currentUserEmail)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val deletionTasks = mutableListOf<Task<Void>>()
                    var removedCount = 0

                    snapshot.children.forEach { notificationSnapshot ->
                        val notification = notificationSnapshot.value as? Map<String, Any?>
                        val notificationRiderEmail = (notification?.get("riderEmail") as? String)
                            ?.trim()?.lowercase()
                        // A deliveryId stored as something other than a string, such as a number,
                        // casts to null, and the record is kept.
                        val deliveryId = notification?.get("deliveryId") as? String
                        // A missing title becomes "", which never contains the word, so the record
                        // is kept.
                        val title = notification?.get("title") as? String ?: ""

                        // Double check rider ownership
                        if (notificationRiderEmail == currentUserEmail &&
                            deliveryId != null &&
                            title.contains("Completed", ignoreCase = true)) {
                            deletionTasks.add(notificationSnapshot.ref.removeValue())
                            removedCount++
                        }
                    }

                    // Wait for all deletions to complete
                    Tasks.whenAll(deletionTasks)
                        .addOnSuccessListener {
                            Log.d(TAG, "Cleared $removedCount completed delivery notifications for $currentUserEmail")
                            onComplete(removedCount)
                        }
                        .addOnFailureListener { e ->
                            Log.e(TAG, "Failed to clear completed notifications: ${e.message}")
                            // Any failed removal reports 0, even though other removals may already
                            // have been applied.
                            onComplete(0)
                        }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Database error: ${error.message}")
                    onComplete(0)
                }
            })
    }

    /**
     * Deletes the records for deliveryId that belong to riderEmail and leaves the same delivery's
     * records for other riders. onComplete receives the number deleted.
     */
    fun deleteNotificationsForDelivery(
        deliveryId: String,
        riderEmail: String,
        onComplete: (deletedCount: Int) -> Unit = {}
    ) {
        // Ensure email is clean and standardized
        val cleanRiderEmail = riderEmail.trim().lowercase()
        if (cleanRiderEmail.isEmpty()) {
            Log.w(TAG, "Invalid rider email for notification deletion")
            onComplete(0)
            return
        }

        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notifications")

        // Query notifications by deliveryId
        notificationsRef
            .orderByChild("deliveryId")
            .equalTo(deliveryId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val updates = mutableMapOf<String, Any?>()
                    var deletedCount = 0

                    snapshot.children.forEach { child ->
                        val notification = child.value as? Map<String, Any?>
                        val notificationEmail = (notification?.get("riderEmail") as? String)
                            ?.trim()
                            ?.lowercase()

                        // Extra safety check - verify notification belongs to current rider
                        if (notificationEmail == cleanRiderEmail) {
                            // Emails are compared in normalized form. The keys are relative to
                            // notificationsRef, so one updateChildren call deletes all matches.
                            updates["${child.key}"] = null
                            deletedCount++
                        }
                    }

                    if (updates.isNotEmpty()) {
                        // Batch delete operation
                        notificationsRef.updateChildren(updates)
                            .addOnSuccessListener {
                                Log.d(TAG, "Deleted $deletedCount notifications for delivery: $deliveryId")
                                onComplete(deletedCount)
                            }
                            .addOnFailureListener { e ->
                                Log.e(TAG, "Failed to delete notifications: ${e.message}")
                                // A multi-path updateChildren applies all of its paths or none of
                                // them, so reporting 0 here matches what was removed.
                                onComplete(0)
                            }
                    } else {
                        Log.d(TAG, "No matching notifications found for delivery: $deliveryId")
                        onComplete(0)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Database error while deleting notifications: ${error.message}")
                    onComplete(0)
                }
            })
    }
}
