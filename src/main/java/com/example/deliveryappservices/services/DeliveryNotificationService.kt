/*
 * Runs a started Android service that attaches one Firebase Realtime Database listener to the
 * whole "deliveries" node and reacts to every snapshot for deliveries whose riderEmail matches the
 * signed-in user's email, after both are trimmed and lowercased. For pending deliveries it asks
 * NotificationHelper whether a notification exists and records the ID in processedDeliveries. For
 * deliveries in a final status it asks NotificationHelper to delete that rider's notifications.
 * onStartCommand attaches the listener only on the first start, guarded by a companion flag, and
 * onDestroy detaches it, clears the in-memory maps and resets that flag.
 */
package com.example.deliveryappservices.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.example.deliveryappservices.notifications.NotificationHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener

class DeliveryNotificationService : Service() {

    companion object {
        private const val TAG = "DeliveryNotificationService"
        /**
         * Lives in the companion, so every instance in the process shares it, and only onDestroy
         * sets it back to false.
         */
        private var isServiceRunning = false
    }

    /**
     * Both lateinit fields are assigned in onCreate, which Android runs before onStartCommand, so
     * startDeliveryMonitoring can use them.
     */
    private lateinit var database: FirebaseDatabase
    private lateinit var auth: FirebaseAuth
    /**
     * Kept so that onDestroy can remove the same listener object that was added.
     */
    private var deliveryListener: ValueEventListener? = null

    // Deliveries already checked for an existing notification
    private val processedDeliveries = mutableSetOf<String>()
    /**
     * Keyed by delivery ID; the value stored is the last seen normalized rider email.
     */
    private var lastRiderEmailByDelivery = mutableMapOf<String, String>()

    override fun onCreate() {
        super.onCreate()
        database = FirebaseDatabase.getInstance()

        auth = FirebaseAuth.getInstance()

        Log.d(TAG, "DeliveryNotificationService created")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "DeliveryNotificationService started with startId: $startId")

        // A later start reaches the running instance; monitoring is already attached
        if (isServiceRunning) {
            Log.w(TAG, "Service already running - keeping the existing monitoring")
            return START_STICKY
        }

        // The flag is set before the listener is attached, so a second start returns early instead
        // of adding a second listener that would handle each snapshot twice.
        isServiceRunning = true
        startDeliveryMonitoring()

        return START_STICKY
    }

    private fun startDeliveryMonitoring() {
        // Because it listens on the whole node, any change to any delivery delivers the full list
        // again, so the loop below revisits every delivery on each update.
        val deliveriesRef = database.getReference("deliveries")
        val currentUser = auth.currentUser

        Log.d(TAG, "🚀 Starting delivery monitoring for user: ${currentUser?.email}")

        deliveryListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // The user is read on every snapshot rather than once at start, so a sign-in after
                // the service starts is picked up. With no user, this return leaves onDataChange
                // and nothing is recorded.
                val currentUserEmail =
                    auth.currentUser?.email?.trim()?.lowercase() ?: run {
                    Log.w(TAG, "No current user found, skipping delivery monitoring")
                    return
                }

                Log.d(TAG, "📊 Database update: ${snapshot.childrenCount} total deliveries found")

                for (deliverySnapshot in snapshot.children) {
                    // When this yields null, the child is skipped without touching either map.
                    val delivery = deliverySnapshot.getValue(object : GenericTypeIndicator<Map<String, Any>>() {})
                    if (delivery != null) {
                        val deliveryId = deliverySnapshot.key ?: ""
                        val status = delivery["status"] as? String ?: ""
                        val riderEmail = delivery["riderEmail"] as? String ?: ""
                        // deliverTo is used first and address second; if neither is a String, the
                        // label becomes "Unknown location".
                        val deliverTo = delivery["deliverTo"] as? String ?: delivery["address"] as? String ?: "Unknown location"

                        // Check if delivery is assigned to current user using riderEmail field
                        val currentRiderEmail = riderEmail.trim().lowercase()
                        
                        // Check database for previous notifications
                        if (currentRiderEmail.isNotEmpty() && currentRiderEmail == currentUserEmail &&
                                status == "pending" && !processedDeliveries.contains(deliveryId)) {
                            Log.d(TAG, "🔍 Found delivery $deliveryId assigned to current user - checking database for existing notification")
                            
                            // Check if notification already exists in database
                            NotificationHelper.checkNotificationExists(
                                deliveryId,
                                currentUserEmail,
                                onComplete = { exists ->
                                    if (exists) {
                                        Log.d(TAG, "✅ Notification already exists in database for delivery $deliveryId - marking as processed")
                                        processedDeliveries.add(deliveryId)
                                    } else {
                                        Log.d(TAG, "⚠️ No notification found in database for delivery $deliveryId - this should not happen")
                                        // Both outcomes add the ID, so once the callback has run,
                                        // later snapshots skip this delivery until onDestroy
                                        // clears the set.
                                        processedDeliveries.add(deliveryId) // Still mark as processed to prevent repeated checks
                                    }
                                }
                            )
                        }

                        // Delete notifications once the delivery reaches a final status
                        // Database-backed logic - no reliance on lastRiderEmailByDelivery
                        if (currentRiderEmail == currentUserEmail) {
                            // Check for all completion statuses, not just "delivered"
                            val isCompleted = status == "delivered" || status == "cancelled" || status == "failed" || status == "returned"

                            if (isCompleted) {
                                // This only shapes the log text: "delivered" reads as "completed
                                // successfully" and the other three statuses pass through
                                // unchanged.
                                val statusText = when(status) {
                                    "delivered" -> "completed successfully"
                                    "cancelled" -> "cancelled"
                                    "failed" -> "failed"
                                    "returned" -> "returned"
                                    else -> status
                                }
                                Log.d(TAG, "🚚 Delivery $deliveryId $statusText - automatically deleting related notifications")

                                // The normalized email of the current user is passed, not the raw
                                // riderEmail field, and deletedCount only decides which log line
                                // is written.
                                NotificationHelper.deleteNotificationsForDelivery(
                                    deliveryId = deliveryId,
                                    riderEmail = currentUserEmail,
                                    onComplete = { deletedCount ->
                                        if (deletedCount > 0) {
                                            Log.d(TAG, "✅ Successfully deleted $deletedCount notifications for $statusText delivery $deliveryId")
                                        } else {
                                            Log.d(TAG, "ℹ️ No notifications found to delete for $statusText delivery $deliveryId")
                                        }
                                    }
                                )
                            }
                        }

                        // Store current state for future reference
                        lastRiderEmailByDelivery[deliveryId] = currentRiderEmail
                    }
                }

                // Log final states for debugging
                Log.d(TAG, "📝 Final state: processedDeliveries=${processedDeliveries.size}, lastRiderEmailByDelivery=${lastRiderEmailByDelivery.size}")
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to monitor deliveries: ${error.message}")
            }
        }

        // deliveryListener was assigned just above, so the non-null assertion holds.
        deliveriesRef.addValueEventListener(deliveryListener!!)
        Log.d(TAG, "Started monitoring deliveries for notifications")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "DeliveryNotificationService destroyed")

        // The listener is detached from the same "deliveries" path it was attached to, and the
        // field is then nulled so a repeat call skips removal.
        deliveryListener?.let {
            database.getReference("deliveries").removeEventListener(it)
            deliveryListener = null
        }

        // Clearing the maps and resetting the shared flag lets a later onStartCommand attach a
        // fresh listener and check every pending delivery again.
        processedDeliveries.clear()
        lastRiderEmailByDelivery.clear()
        isServiceRunning = false
    }

    /**
     * This service is only started, never bound; returning null refuses any bind request.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
