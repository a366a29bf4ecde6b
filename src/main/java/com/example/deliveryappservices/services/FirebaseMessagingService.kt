/*
 * Receives Firebase Cloud Messaging events for a signed-in rider: it stores each refreshed device
 * token and turns incoming notification messages into local notifications. A refreshed token goes
 * through saveTokenToDatabase, which writes it under the signed-in user's uid. An incoming message
 * is shown only when its "riderEmail" data field matches the signed-in user's email after trimming
 * and lowercasing. Shown notifications go to a high-importance channel and open RiderActivity with
 * the delivery id and type as extras. The delivery id's hash keys both the notification and its
 * PendingIntent.
 */
package com.example.deliveryappservices.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat

import com.example.deliveryappservices.R
import com.example.deliveryappservices.RiderActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.RemoteMessage

import java.time.Instant

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    companion object {
        private const val TAG = "FirebaseMessagingService"
        private const val CHANNEL_ID = "fcm_delivery_notifications"
        private const val CHANNEL_NAME = "FCM Delivery Notifications"
        private const val CHANNEL_DESCRIPTION = "Firebase Cloud Messaging notifications for deliveries"
    }

    /**
     * If nobody is signed in when the token rotates, saveTokenToDatabase returns early and the
     * token is never stored.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "New FCM token: $token")
        
        // Save the token to the user's record in Realtime Database
        saveTokenToDatabase(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        
        Log.d(TAG, "FCM message received from: ${remoteMessage.from}")
        
        // Only notification payloads are shown, and only to the rider they target
        remoteMessage.notification?.let { notification ->
            val title = notification.title ?: "New Delivery"
            val message = notification.body ?: "You have a new delivery"
            // These data fields are optional, so each can be null; only riderEmail decides whether
            // anything is shown.
            val deliveryId = remoteMessage.data["deliveryId"]
            val type = remoteMessage.data["type"]
            val targetRiderEmail = remoteMessage.data["riderEmail"]
            
            if (isNotificationForCurrentUser(targetRiderEmail)) {
                showFCMNotification(
                    title = title,
                    message = message,
                    deliveryId = deliveryId,
                    type = type
                )
            } else {
                Log.d(TAG, "Ignoring FCM notification - not for current user. Target: $targetRiderEmail")
            }
        }
    }

    /**
     * Returns true only when both emails are present and equal after trimming and lowercasing, so
     * a target with stray spaces or capitals still matches. A missing target, no signed-in user or
     * a user without an email all give false.
     */
    private fun isNotificationForCurrentUser(targetRiderEmail: String?): Boolean {
        // If no target rider email is specified, don't show the notification
        if (targetRiderEmail.isNullOrBlank()) {
            Log.w(TAG, "Target rider email is null or blank")
            return false
        }
        
        // Get current user
        val currentUser = FirebaseAuth.getInstance().currentUser ?: run {
            Log.w(TAG, "No current user found")
            return false
        }
        
        // Get current user email and normalize it
        val currentUserEmail = currentUser.email?.trim()?.lowercase()
        
        // If current user email is null or blank, don't show the notification
        if (currentUserEmail.isNullOrBlank()) {
            Log.w(TAG, "Current user email is null or blank")
            return false
        }
        
        // Normalize target rider email
        val normalizedTargetEmail = targetRiderEmail.trim().lowercase()
        
        val isForCurrentUser = currentUserEmail == normalizedTargetEmail
        Log.d(TAG, "FCM notification check - Current: $currentUserEmail, Target: $targetRiderEmail, IsForCurrentUser: $isForCurrentUser")
        
        return isForCurrentUser
    }

    private fun saveTokenToDatabase(token: String) {
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        // The email is used only in the success log, yet a user without one still causes an early
        // return and skips the write.
        val userEmail = currentUser.email?.trim()?.lowercase() ?: return
        
        val database = FirebaseDatabase.getInstance().reference
        // The record is keyed by uid, not email. updateChildren merges just these two fields and
        // leaves the rest of the user node untouched.
        val userRef = database.child("users").child(currentUser.uid)
        
        // Instant.toString gives an ISO-8601 UTC timestamp, so lastUpdated is stored as text.
        val tokenData: Map<String, Any> = mapOf(
            "fcmToken" to token,
            "lastUpdated" to Instant.now().toString()
        )
        
        userRef.updateChildren(tokenData)
            .addOnSuccessListener {
                Log.d(TAG, "FCM token saved to database for user: $userEmail")
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Failed to save FCM token to database: ${e.message}")
            }
    }

    private fun showFCMNotification(
        title: String,
        message: String,
        deliveryId: String?,
        type: String?
    ) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        // Create notification channel
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = CHANNEL_DESCRIPTION
            enableVibration(true)
            enableLights(true)
        }
        // Android ignores re-creating an existing channel id, so calling this on every message is
        // harmless. It also means later changes to importance or vibration here won't reach an
        // installed channel.
        notificationManager.createNotificationChannel(channel)
        
        // Create intent to open the app
        val intent = Intent(this, RiderActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP reuses a
            // RiderActivity already in the task and drops any activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("delivery_id", deliveryId)
            putExtra("notification_type", type)
            putExtra("from_notification", true)
        }
        
        // Android 12 and later reject PendingIntents that specify neither mutability flag.
        val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The delivery id's hash is the request code, so each delivery's notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT only refreshes the extras of the same delivery's one.
        val pendingIntent = PendingIntent.getActivity(this, deliveryId?.hashCode() ?: 0, intent, pendingIntentFlags)
        
        // Build the notification
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_delivery)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .build()
        
        // Show the notification
        val notificationId = deliveryId?.hashCode() ?: System.currentTimeMillis().toInt()
        // A repeated delivery id replaces its earlier notification. Without an id, the truncated
        // current time gives each notification its own slot.
        notificationManager.notify(notificationId, notification)
        
        Log.d(TAG, "FCM notification shown: $title for delivery: $deliveryId")
    }
}
