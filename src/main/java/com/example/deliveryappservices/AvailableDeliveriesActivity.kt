/*
 * Shows the signed-in rider's assigned deliveries that are not yet completed, in a list with an
 * empty-state view. onCreate sets up the toolbar and an adapter over the shared deliveries list,
 * and reads any notification extras. It then calls fetchAssignedDeliveries, which reads the
 * matching records once, filters out completed statuses, sorts the rest and refreshes the adapter
 * and empty state. A delivery id that arrives from a notification before the list has loaded is
 * parked in pendingNotificationDeliveryId and opened after the fetch. Opening a delivery runs a
 * staged scroll: an immediate jump, an offset correction after 100 ms, then a visibility check 200
 * ms later. Other helpers read the whole deliveries node to clear the rider's notifications for
 * completed deliveries and to log how creation times are formatted.
 */
package com.example.deliveryappservices

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.adapters.DeliveryAdapter
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements the adapter's ActiveDeliveryCallback so the adapter can report back whether the rider
 * has an active delivery.
 */
class AvailableDeliveriesActivity : AppCompatActivity(), DeliveryAdapter.ActiveDeliveryCallback {
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyStateContainer: LinearLayout
    /**
     * The same list instance is handed to the adapter, so each fetch clears and refills it in
     * place rather than replacing it.
     */
    private val deliveries = mutableListOf<Delivery>()
    /**
     * Root reference of the default database; every query below starts from the deliveries node
     * under it.
     */
    private val database = FirebaseDatabase.getInstance().reference
    /**
     * Holds a notification's delivery id until a fetch returns a list that contains it; it is
     * cleared only when that match is found.
     */
    private var pendingNotificationDeliveryId: String? = null
    private lateinit var adapter: DeliveryAdapter
    /**
     * Set only from onActiveDeliveryStatusChanged; nothing in this class reads it.
     */
    private var hasActiveDelivery = false
    /**
     * Kept together with deliveriesQuery so a later fetch or onDestroy can detach the listener
     * from the same query it was added to.
     */
    private var deliveriesListener: ValueEventListener? = null
    private var deliveriesQuery: Query? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_available_deliveries)

        recyclerView = findViewById(R.id.deliveriesRecyclerView)
        emptyStateContainer = findViewById(R.id.emptyStateContainer)

        // Setup toolbar
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Active Deliveries"

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter receives the activity both as a constructor argument and, on the next line,
        // as its active-delivery callback.
        adapter = DeliveryAdapter(deliveries, this)
        adapter.setActiveDeliveryCallback(this)
        recyclerView.adapter = adapter

        // Handle intent
        if (intent.getBooleanExtra("from_notification", false)) {
            // The id and the open flag are read only when from_notification is true; without that
            // extra, both are ignored.
            val deliveryId = intent.getStringExtra("delivery_id")
            val openDeliveryDetails = intent.getBooleanExtra("open_delivery_details", false)

            Log.d("AvailableDeliveries", "Notification intent detected - DeliveryId: $deliveryId, OpenDetails: $openDeliveryDetails")

            // Both a non-empty id and open_delivery_details = true are needed to open a delivery;
            // a notification intent missing either one only gets the toast.
            if (!deliveryId.isNullOrEmpty() && openDeliveryDetails) {
                // Open delivery details directly
                handleNotificationDelivery(deliveryId)
                Log.d("AvailableDeliveries", "Notification delivery handling initiated for: $deliveryId")
            } else {
                // Just show a message
                Toast.makeText(this, "Viewing your active delivery assignments", Toast.LENGTH_SHORT).show()
            }
        }

        // Runs after the notification handling, so on first creation the list is still empty and
        // the id is normally parked as pending until this fetch finishes.
        fetchAssignedDeliveries()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener from the stored query if both exist, then clears both references.
        deliveriesListener?.let { deliveriesQuery?.removeEventListener(it) }
        deliveriesListener = null
        deliveriesQuery = null
    }

    // Check if delivery is completed
    private fun isDeliveryCompleted(status: String): Boolean {
        // Matching ignores case but not surrounding spaces: "Delivered" counts as completed, while
        // " done" or "in transit" do not.
        val completedStatuses = listOf("delivered", "completed", "finished", "done")
        return status.lowercase() in completedStatuses
    }

    /**
     * Stage one of the scroll. With a LinearLayoutManager it jumps straight to the row so its view
     * holder gets laid out, then schedules adjustItemPosition 100 ms later. With any other layout
     * manager, or if an exception is thrown, it only calls smoothScrollToPosition.
     */
    private fun scrollToDeliveryItem(position: Int) {
        try {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                // First: Position the item at the top using scrollToPosition
                layoutManager.scrollToPosition(position)

                // Second: After a brief delay, adjust for perfect positioning
                Handler(Looper.getMainLooper()).postDelayed({
                    adjustItemPosition(position)
                }, 100)
            } else {
                // Fallback if layoutManager is not LinearLayoutManager
                recyclerView.smoothScrollToPosition(position)
            }
        } catch (e: Exception) {
            Log.e("AvailableDeliveries", "Error in initial scroll: ${e.message}")
            // Fallback to simple scroll
            recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * Stage two of the scroll. It works only if the row already has a view holder; if
     * findViewHolderForAdapterPosition returns null, nothing is adjusted and the final check is
     * never scheduled.
     */
    private fun adjustItemPosition(position: Int) {
        try {
            // Get the view holder and position of our item
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                val itemView = viewHolder.itemView
                val itemTop = itemView.top
                val itemBottom = itemView.bottom
                val itemHeight = itemView.height
                val recyclerViewHeight = recyclerView.height

                // Use scrollToPositionWithOffset
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // With a LinearLayoutManager, the row is placed 100 px below the list's top edge
                // no matter where it is now.
                if (layoutManager != null) {
                    // Position the item with a 100px offset from top
                    layoutManager.scrollToPositionWithOffset(position, 100)
                    Log.d("AvailableDeliveries", "Used scrollToPositionWithOffset to position item at top with padding")
                } else {
                    // If we can't use offset method, check if we need adjustment
                    val desiredTopPosition = 50 // 50px from top

                    // The desired top is 50 px. For example, a row top of 10 gives
                    // smoothScrollBy(0, 40). A top anywhere from 50 to 150 is left alone.
                    if (itemTop < desiredTopPosition) {
                        // Item is too close to top or cut off, scroll down
                        val scrollAmount = desiredTopPosition - itemTop
                        recyclerView.smoothScrollBy(0, scrollAmount)
                        Log.d("AvailableDeliveries", "Adjusted scroll down by $scrollAmount to show full item")
                    } else if (itemTop > desiredTopPosition + 100) {
                        // Item is too far down, scroll up
                        val scrollAmount = itemTop - desiredTopPosition
                        // For example, a row top of 300 is past the 150 px limit, so this scrolls
                        // by -(300 - 50) = -250.
                        recyclerView.smoothScrollBy(0, -scrollAmount)
                        Log.d("AvailableDeliveries", "Adjusted scroll up by $scrollAmount to position item properly")
                    }
                }

                // Third: After a final brief delay, check if we need one more adjustment
                Handler(Looper.getMainLooper()).postDelayed({
                    // Runs 200 ms after this stage, about 300 ms after the first jump.
                    finalPositionCheck(position)
                }, 200)
            }
        } catch (e: Exception) {
            Log.e("AvailableDeliveries", "Error in adjusting item position: ${e.message}")
        }
    }

    /**
     * Stage three of the scroll. It nudges the row so both of its edges lie inside the
     * RecyclerView, with a 20 px margin. A row with no view holder is skipped.
     */
    private fun finalPositionCheck(position: Int) {
        try {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                val itemView = viewHolder.itemView
                val itemTop = itemView.top
                val itemBottom = itemView.bottom
                val recyclerViewHeight = recyclerView.height

                // Final check: Make sure the item is fully visible
                if (itemTop < 0) {
                    // Item top is off-screen, scroll up
                    val scrollAmount = -itemTop + 20
                    // For example, a top of -30 gives a scroll of 30 + 20 = 50.
                    recyclerView.smoothScrollBy(0, scrollAmount)
                    Log.d("AvailableDeliveries", "Final adjustment: scrolled up to show top of item")
                } else if (itemBottom > recyclerViewHeight) {
                    // Item bottom is off-screen, scroll down
                    val scrollAmount = itemBottom - recyclerViewHeight + 20
                    // For example, a bottom of 1200 in a 1000 px tall list gives a scroll of 1200
                    // - 1000 + 20 = 220.
                    recyclerView.smoothScrollBy(0, scrollAmount)
                    Log.d("AvailableDeliveries", "Final adjustment: scrolled down to show bottom of item")
                } else {
                    Log.d("AvailableDeliveries", "Item position is perfect - fully visible")
                }
            }
        } catch (e: Exception) {
            Log.e("AvailableDeliveries", "Error in final position check: ${e.message}")
        }
    }

    // Helper function to get estimated item height
    private fun getEstimatedItemHeight(): Int {
        return try {
            // Try to get the height of the first visible item
            if (deliveries.isNotEmpty()) {
                val firstVisiblePosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                // findFirstVisibleItemPosition returns -1 when no row is visible, and that falls
                // outside this range check. As a result, an empty list, no visible row, a missing
                // view holder and any exception all produce 400.
                if (firstVisiblePosition >= 0 && firstVisiblePosition < deliveries.size) {
                    val firstView = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)?.itemView
                    firstView?.height ?: 400 // Default height
                } else {
                    400 // Default height
                }
            } else {
                400 // Default height
            }
        } catch (e: Exception) {
            400 // Fallback height
        }
    }

    /**
     * Finds notifications whose deliveryId matches and removes only those whose riderEmail, after
     * trimming and lowercasing, equals the signed-in user's email. When removals succeed, it shows
     * one toast. Without a signed-in email it logs and returns.
     */
    private fun autoDeleteNotificationForDeliveredDelivery(deliveryId: String) {
        Log.d("AvailableDeliveries", "Auto-deleting notification for delivered delivery: $deliveryId")

        val currentUser = FirebaseAuth.getInstance().currentUser
        val currentUserEmail = currentUser?.email?.trim()?.lowercase()

        if (currentUserEmail == null) {
            Log.e("AvailableDeliveries", "No current user email found for auto-delete")
            return
        }

        val notificationsRef = FirebaseDatabase.getInstance().reference.child("notifications")
        // The query filters only on deliveryId; the rider check is done on the client for each
        // returned child.
        notificationsRef.orderByChild("deliveryId").equalTo(deliveryId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    var deletedCount = 0
                    val removals = mutableListOf<Task<Void>>()

                    for (notificationSnapshot in snapshot.children) {
                        val notification = notificationSnapshot.getValue(Map::class.java)
                        val notificationRiderEmail = notification?.get("riderEmail") as? String
                        val cleanNotificationEmail = notificationRiderEmail?.trim()?.lowercase()

                        // Only delete notifications for current rider
                        if (cleanNotificationEmail == currentUserEmail) {
                            // Each removal task is collected so the summary below can wait for all
                            // of them. A child whose riderEmail is missing or not a string gives
                            // null here and is never removed.
                            removals += notificationSnapshot.ref.removeValue()
                                .addOnSuccessListener {
                                    deletedCount++
                                    Log.d("AvailableDeliveries", "✅ Auto-deleted notification ${notificationSnapshot.key} for delivered delivery $deliveryId")
                                }
                                .addOnFailureListener { e ->
                                    Log.e("AvailableDeliveries", "❌ Failed to auto-delete notification ${notificationSnapshot.key}: ${e.message}")
                                }
                        }
                    }

                    // The count is read once every removal has reported back.
                    Tasks.whenAllComplete(removals).addOnCompleteListener {
                        // When no notification matched, the task list is empty and this block
                        // still runs, with deletedCount at 0, so no toast is shown.
                        if (deletedCount > 0) {
                            Log.d("AvailableDeliveries", "Auto-deleted $deletedCount notification(s) for delivered delivery $deliveryId")

                            // Show subtle notification to user
                            runOnUiThread {
                                // The toast is posted through runOnUiThread so it reaches the main
                                // thread whichever thread runs the completion listener.
                                Toast.makeText(
                                    this@AvailableDeliveriesActivity,
                                    "Notification cleared for completed delivery",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e("AvailableDeliveries", "Error auto-deleting notification: ${error.message}")
                }
            })
    }

    /**
     * Reads the entire deliveries node once, not continuously. For each record whose trimmed,
     * lowercased riderEmail matches the user and whose status counts as completed, it calls
     * autoDeleteNotificationForDeliveredDelivery.
     */
    private fun setupDeliveryStatusMonitoring() {
        val currentUser = FirebaseAuth.getInstance().currentUser
        val currentUserEmail = currentUser?.email?.trim()?.lowercase()

        if (currentUserEmail == null) {
            Log.e("AvailableDeliveries", "No current user email found for status monitoring")
            return
        }

        Log.d("AvailableDeliveries", "Setting up delivery status monitoring for user: $currentUserEmail")

        // No server-side filter is applied, so every delivery record is downloaded and checked on
        // the client.
        database.child("deliveries").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                for (deliverySnapshot in snapshot.children) {
                    try {
                        val delivery = Delivery.fromSnapshot(deliverySnapshot)
                        val deliveryRiderEmail = delivery.riderEmail.trim().lowercase()

                        // The try/catch around each record means a record that fails to parse is
                        // logged and skipped without stopping the loop.
                        if (deliveryRiderEmail == currentUserEmail && isDeliveryCompleted(delivery.status)) {
                            Log.d("AvailableDeliveries", "Status change detected: Delivery ${delivery.id} is now ${delivery.status}")
                            autoDeleteNotificationForDeliveredDelivery(delivery.id)
                        }
                    } catch (e: Exception) {
                        Log.e("AvailableDeliveries", "Error monitoring delivery status: ${e.message}")
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e("AvailableDeliveries", "Error in delivery status monitoring: ${error.message}")
            }
        })
    }

    /**
     * Diagnostic pass over every delivery. It logs each record's id, createdDatetime, status and
     * description, and shows one long toast if any creation time fails to parse.
     */
    private fun checkCreationTimes() {
        database.child("deliveries").get().addOnSuccessListener { snapshot ->
            Log.d("CreationTimes", "Checking all delivery creation times...")

            var hasInvalidTimes = false
            // Creation times are expected to follow this pattern, a date followed by hours and
            // minutes, parsed in the device's default locale.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

            for (deliverySnapshot in snapshot.children) {
                val deliveryId = deliverySnapshot.key
                val createdDateTime = deliverySnapshot.child("createdDatetime").getValue(String::class.java)
                val status = deliverySnapshot.child("status").getValue(String::class.java)
                val description = deliverySnapshot.child("description").getValue(String::class.java)

                // Only the INVALID FORMAT case sets hasInvalidTimes; missing or blank values are
                // logged but do not trigger the toast.
                val timeStatus = when {
                    createdDateTime == null -> "MISSING"
                    createdDateTime.isBlank() -> "EMPTY"
                    else -> {
                        try {
                            // DateFormat.parse reads from the start of the string and may ignore
                            // trailing text, so a value with extra characters after the minutes
                            // can still count as VALID.
                            dateFormat.parse(createdDateTime)
                            "VALID"
                        } catch (e: Exception) {
                            hasInvalidTimes = true
                            "INVALID FORMAT"
                        }
                    }
                }

                Log.d("CreationTimes", """
                |Delivery ID: $deliveryId
                |Creation Time: $createdDateTime
                |Time Status: $timeStatus
                |Delivery Status: $status
                |Description: $description
                |------------------
            """.trimMargin())
            }

            if (hasInvalidTimes) {
                runOnUiThread {
                    Toast.makeText(
                        this@AvailableDeliveriesActivity,
                        "Some deliveries have invalid creation times. Check logs for details.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }.addOnFailureListener { e ->
            Log.e("CreationTimes", "Error checking creation times", e)
            // Unlike the success path, this toast is shown directly, without runOnUiThread.
            Toast.makeText(this, "Error checking creation times: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Loads the current rider's deliveries once, by exact match of riderEmail against the trimmed,
     * lowercased auth email. It then drops completed statuses, sorts, refreshes the adapter and
     * empty state, and opens any pending notification delivery.
     */
    private fun fetchAssignedDeliveries() {
        val currentUserEmail = FirebaseAuth.getInstance().currentUser?.email?.trim()
        // Without a signed-in email, it returns before any query. The list and the empty-state
        // view keep whatever visibility they already had, because updateUI is not called.
        if (currentUserEmail.isNullOrEmpty()) {
            Log.e("AvailableDeliveries", "No authenticated user email; cannot load deliveries")
            return
        }

        val normalizedEmail = currentUserEmail.lowercase()
        // Detaches any earlier listener before the query reference is replaced, so it is removed
        // from the query it was attached to.
        deliveriesListener?.let { deliveriesQuery?.removeEventListener(it) }
        // The query filters on `riderEmail`, so records must store that field lowercased to
        // match `normalizedEmail`.
        deliveriesQuery = database.child("deliveries")
            .orderByChild("riderEmail")
            .equalTo(normalizedEmail)

        deliveriesListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Clearing first means each fetch rebuilds the shared list from scratch; records
                // that fail to parse are logged and left out.
                deliveries.clear()
                for (deliverySnapshot in snapshot.children) {
                    try {
                        val delivery = Delivery.fromSnapshot(deliverySnapshot)

                        if (!isDeliveryCompleted(delivery.status)) {
                            deliveries.add(delivery)
                        }
                    } catch (e: Exception) {
                        Log.e("AvailableDeliveries", "Error parsing delivery: ${e.message}")
                    }
                }

                // Ranks priority case-insensitively: high = 0, medium = 1, and anything else,
                // including blank, = 2.
                val priorityComparator = Comparator<Delivery> { a, b ->
                    val aPriority = when (a.priority.lowercase()) {
                        "high" -> 0
                        "medium" -> 1
                        else -> 2
                    }
                    val bPriority = when (b.priority.lowercase()) {
                        "high" -> 0
                        "medium" -> 1
                        else -> 2
                    }
                    aPriority.compareTo(bPriority)
                }

                // Within the same priority, larger numeric order numbers come first; a non-numeric
                // order number counts as 0. For example, high "12", high "7" and low "30" are
                // sorted as 12, 7, 30.
                val comparator = priorityComparator.thenByDescending { it.orderNumber.toLongOrNull() ?: 0 }
                deliveries.sortWith(comparator)

                adapter.updateDeliveries(deliveries)
                updateUI()

                // Opens the parked notification delivery only if it survived the completed-status
                // filter; otherwise the id stays pending.
                pendingNotificationDeliveryId?.let { deliveryId ->
                    val delivery = deliveries.find { it.id == deliveryId }
                    if (delivery != null) {
                        openDeliveryDetails(delivery)
                        pendingNotificationDeliveryId = null
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e("AvailableDeliveries", "Error fetching deliveries: ${error.message}")
                Toast.makeText(this@AvailableDeliveriesActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }

        // This is a single-value listener, so the list reflects the database only as of this read
        // and does not update live.
        deliveriesQuery?.addListenerForSingleValueEvent(deliveriesListener!!)
    }
    /**
     * Shows exactly one of the two views: the empty-state container when the list is empty, the
     * RecyclerView otherwise.
     */
    private fun updateUI() {
        if (deliveries.isEmpty()) {
            emptyStateContainer.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyStateContainer.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Treats the toolbar's up arrow the same as the back action and reports the event as
        // handled.
        onBackPressed()
        return true
    }

    /**
     * Stores the flag reported by the adapter, then switches to the main thread before calling the
     * banner methods, so the adapter may call this from any thread.
     */
    override fun onActiveDeliveryStatusChanged(hasActiveDelivery: Boolean) {
        this.hasActiveDelivery = hasActiveDelivery
        runOnUiThread {
            if (hasActiveDelivery) {
                showActiveDeliveryBanner()
            } else {
                hideActiveDeliveryBanner()
            }
        }
    }

    private fun showActiveDeliveryBanner() {
    }

    private fun hideActiveDeliveryBanner() {

    }
    /**
     * Opens the delivery right away if the current list already holds it; otherwise it parks the
     * id for the next fetch's onDataChange to resolve.
     */
    private fun handleNotificationDelivery(deliveryId: String) {
        Log.d("AvailableDeliveries", "Handling notification delivery: $deliveryId")
        Log.d("AvailableDeliveries", "Current deliveries count: ${deliveries.size}")

        val delivery = deliveries.find { it.id == deliveryId }
        if (delivery != null) {
            Log.d("AvailableDeliveries", "Delivery found in list, opening details")
            openDeliveryDetails(delivery)
        } else {
            Log.d("AvailableDeliveries", "Delivery not found in current list, setting as pending: $deliveryId")
            pendingNotificationDeliveryId = deliveryId
        }
    }

    /**
     * Uses the delivery's index in the shared list as the adapter position to scroll to. It shows
     * a toast with the delivery id and recipient, or a "not found" toast when the index is -1.
     */
    private fun openDeliveryDetails(delivery: Delivery) {
        Log.d("AvailableDeliveries", "Opening delivery details for: ${delivery.id}")
        Log.d("AvailableDeliveries", "Delivery details - To: ${delivery.deliverTo}, Order: ${delivery.orderNumber}, Status: ${delivery.status}")

        // indexOf relies on Delivery equality. Callers pass an element found in this same list, so
        // the lookup succeeds unless the list changed in between.
        val deliveryPosition = deliveries.indexOf(delivery)
        Log.d("AvailableDeliveries", "Delivery position in list: $deliveryPosition")

        if (deliveryPosition != -1) {
            Log.d("AvailableDeliveries", "Scrolling to delivery position: $deliveryPosition")
            scrollToDeliveryItem(deliveryPosition)

            // Show a toast to indicate which delivery
            val message = "Delivery #${delivery.id} - ${delivery.deliverTo}"
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else {
            Log.e("AvailableDeliveries", "Delivery not found in list: ${delivery.id}")
            Toast.makeText(this, "Delivery not found in list", Toast.LENGTH_SHORT).show()
        }
    }
}
