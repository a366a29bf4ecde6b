/*
 * Hosts the rider's main screen: bottom navigation wired to the navigation graph, a badge counting
 * today's open deliveries, and a bottom sheet asking the rider to turn location on. onCreate sets
 * up Firebase, the location manager and the views, then registers a provider-change receiver whose
 * checks show or hide the sheet. Once location is on and permitted, startDeliveryMonitoring counts
 * deliveries from a local cache and starts notification sync, at most once per instance. Unread
 * notification counts come from a local database in a coroutine, and a location service is started
 * and re-checked on every resume; onDestroy leaves that service running.
 */
package com.example.deliveryappservices

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.notifications.NotificationHelper
import com.example.deliveryappservices.repository.NotificationRepository
import com.example.deliveryappservices.utils.AvailableDeliveriesCache
import com.example.deliveryappservices.utils.NotificationSyncManager
import com.example.deliveryappservices.utils.ServiceUtils
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Delivery monitoring can be requested from onCreate, onResume, the provider receiver and the
 * sheet callback, and the listenersInitialized flag ensures only the first request in an instance
 * does any work.
 */
class RiderActivity : AppCompatActivity() {
    private lateinit var auth: FirebaseAuth
    private lateinit var database: FirebaseDatabase
    private lateinit var locationManager: LocationManager
    private lateinit var bottomNavigation: BottomNavigationView
    /**
     * Assigned in setupViews; checkLocationState, hideBottomSheetSmooth and
     * showPermissionsBottomSheet read it, so none of them may run before setupViews.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Badge on the available-deliveries tab; created and styled in setupViews and created again by
     * ensureBadgesInitialized whenever it is null.
     */
    private var badgeDrawable: BadgeDrawable? = null
    private var notificationBadgeDrawable: BadgeDrawable? = null

    val TAG = "RiderActivity"

    /**
     * Request codes that route results in onRequestPermissionsResult and onActivityResult; 1002 is
     * the code passed when the sheet button opens system settings.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 1001
    private val PERMISSION_SETTINGS_REQUEST_CODE = 1002

    private var pendingDeliveriesListener: ValueEventListener? = null

    private var notificationCounterListener: ValueEventListener? = null
    /**
     * Ids and count from the last cache pass in setupPendingDeliveriesCounter; the count starts at
     * -1 because a real pass can only produce zero or more.
     */
    private var lastDeliveryIds = mutableSetOf<String>()
    private var lastDeliveryCount = -1
    /**
     * Set by startDeliveryMonitoring before any other work and cleared in onDestroy.
     */
    private var listenersInitialized = false

    // Location state receiver
    private val locationStateReceiver = object : BroadcastReceiver() {
        // Any provider change re-runs checkLocationState, which shows or hides the sheet; the
        // action compared here is the same one the filter in onCreate is built from.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.location.PROVIDERS_CHANGED") {
                checkLocationState()
            }
        }
    }

    /**
     * Order matters: locationManager must exist before setupViews, whose hasRequiredPermissions
     * call reads it, and the receiver is registered only after setupViews because its callback,
     * like the checkLocationState call that follows, reads bottomSheetBehavior.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rider)

        // Initialize Firebase
        auth = FirebaseAuth.getInstance()
        database = FirebaseDatabase.getInstance()

        // Initialize LocationManager
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

        // Initialize FCM for push notifications
        initializeFirebaseMessaging()

        // Setup views
        setupViews()

        // Register location state receiver
        registerReceiver(locationStateReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))

        // Start monitoring location state
        checkLocationState()

        // Start automatic location saving for rider activity
        startAutomaticLocationSaving()
    }

    /**
     * Starts two independent asynchronous tasks, the token fetch and the topic subscription; their
     * callbacks may finish in either order and neither waits for the other. A failed token fetch
     * is logged and nothing is written to the database.
     */
    private fun initializeFirebaseMessaging() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            val token = task.result
            Log.d(TAG, "FCM Token: $token")

            // Save token to Firebase for sending notifications
            saveFCMTokenToDatabase(token)
        }

        // Subscribe to delivery notifications topic
        FirebaseMessaging.getInstance().subscribeToTopic("delivery_notifications")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "Subscribed to delivery notifications topic")
                } else {
                    Log.w(TAG, "Failed to subscribe to delivery notifications topic", task.exception)
                }
            }
    }

    /**
     * Writes the token to users/<uid>/fcmToken, replacing any earlier value; a null token or no
     * signed-in user ends the method without a write, and a failed write is only logged.
     */
    private fun saveFCMTokenToDatabase(token: String?) {
        if (token == null) return
        val currentUser = auth.currentUser
        if (currentUser != null) {
            val userRef = database.reference.child("users").child(currentUser.uid)
            userRef.child("fcmToken").setValue(token)
                .addOnSuccessListener {
                    Log.d(TAG, "FCM token saved to database successfully")
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "Failed to save FCM token: ${e.message}")
                }
        }
    }

    /**
     * Builds the UI and then starts background work in a fixed order: navigation, badge, sheet,
     * sheet button, monitoring if permitted, the notification service, validation, unread counting
     * and intent handling. The badge refresh at the end is posted to the main looper with a 500 ms
     * delay rather than run inline.
     */
    private fun setupViews() {
        bottomNavigation = findViewById(R.id.bottomNavigation)

        // Setup navigation
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        bottomNavigation.setupWithNavController(navController)

        // Setup badge for available deliveries
        badgeDrawable = bottomNavigation.getOrCreateBadge(R.id.navigation_available)
        badgeDrawable?.setBackgroundColor(ContextCompat.getColor(this, R.color.status_cancelled))
        badgeDrawable?.setBadgeTextColor(ContextCompat.getColor(this, android.R.color.white))
        // Counts too long for three characters are shown by the badge in a shortened form instead
        // of widening it.
        badgeDrawable?.setMaxCharacterCount(3)
        badgeDrawable?.setHorizontalOffset(8)
        badgeDrawable?.setVerticalOffset(8)
        // Stays hidden until updateBadgeCount receives a positive count.
        badgeDrawable?.isVisible = false

        // Setup permissions bottom sheet
        val bottomSheet = findViewById<View>(R.id.permissionsBottomSheet)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Starts hidden; checkLocationState and showPermissionsBottomSheet decide when it appears.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // Add callback for state changes
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Reaching the hidden state, by user drag or through hideBottomSheetSmooth, is one of
            // the triggers for monitoring; the listenersInitialized guard stops a second trigger
            // from counting again.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Only start delivery monitoring after bottom sheet is hidden
                    if (hasRequiredPermissions()) {
                        startDeliveryMonitoring()
                    }
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // When location is off this opens system location settings; on return, onActivityResult
        // sees PERMISSION_SETTINGS_REQUEST_CODE and re-checks location state after a delay.
        findViewById<View>(R.id.btnEnablePermission).setOnClickListener {
            if (!isLocationEnabled()) {
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    PERMISSION_SETTINGS_REQUEST_CODE
                )
            } else if (!areNotificationsEnabled()) {
                startActivityForResult(
                    Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS),
                    PERMISSION_SETTINGS_REQUEST_CODE
                )
            }
        }

        // Start delivery monitoring if permissions are granted
        if (hasRequiredPermissions()) {
            startDeliveryMonitoring()
        }

        // Start the delivery notification service only if not already running
        ServiceUtils.startDeliveryNotificationServiceIfNotRunning(this)

        // Validate notification system and clean up any invalid notifications
        validateNotificationSystem()
        
        // Set up the notification system for the current user
        resetNotificationSystemForCurrentUser()
        
        // Handle any pending notification intent
        handleNotificationIntent()

        // Force badge refresh and debug status
        Handler(Looper.getMainLooper()).postDelayed({
            forceRefreshBadges()
            debugBadgeStatus()
        }, 500)
    }

    /**
     * The flag is set before anything else, so only the first call in an activity instance counts
     * the cache and starts notification sync. The badge count is therefore a snapshot taken at
     * that moment and is not recomputed by later calls from onResume or the sheet callback.
     */
    private fun startDeliveryMonitoring() {
        if (listenersInitialized) return
        listenersInitialized = true
        ensureBadgesInitialized()
        setupPendingDeliveriesCounter()
        
        // Start notification sync
        NotificationSyncManager.startNotificationSync(this)
    }

    /**
     * Creates and styles the delivery badge only when it is missing, so every badge update can
     * call it cheaply; unlike setupViews it leaves visibility to the caller.
     */
    private fun ensureBadgesInitialized() {
        if (badgeDrawable == null) {
            badgeDrawable = bottomNavigation.getOrCreateBadge(R.id.navigation_available)
            badgeDrawable?.setBackgroundColor(ContextCompat.getColor(this, R.color.status_cancelled))
            badgeDrawable?.setBadgeTextColor(ContextCompat.getColor(this, android.R.color.white))
            badgeDrawable?.setMaxCharacterCount(3)
            badgeDrawable?.setHorizontalOffset(8)
            badgeDrawable?.setVerticalOffset(8)
        }

    }

    /**
     * The toast is posted with runOnUiThread so it works from whatever thread the helper calls
     * back on; the count shown is whatever the helper reports as deleted.
     */
    fun cleanupCompletedDeliveryNotifications() {
        Log.d(TAG, "🧹 Manually cleaning up completed delivery notifications")
        NotificationHelper.clearCompletedDeliveryNotifications { deletedCount ->
            Log.d(TAG, "🧹 Cleaned up $deletedCount completed delivery notifications")
            runOnUiThread {
                Toast.makeText(this, "Cleaned up $deletedCount completed notifications", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Counts today's open deliveries from AvailableDeliveriesCache, keyed by the signed-in email
     * after trimming and lowercasing, and pushes the total to the badge. A delivery counts only if
     * getDeliveryDate equals today and its lowercased status is pending, in_transit or deferred;
     * three of today's deliveries with statuses Pending, delivered and DEFERRED give a count of 2.
     * Without an email the method returns before the badge or the stored fields change.
     */
    private fun setupPendingDeliveriesCounter() {
        val currentUserEmail = auth.currentUser?.email?.trim()?.lowercase()
        if (currentUserEmail == null) {
            Log.e(TAG, "No user email found")
            return
        }

        Log.d(TAG, "Setting up available deliveries counter from LOCAL CACHE for user: $currentUserEmail")

        val cachedDeliveries = AvailableDeliveriesCache.get(this, currentUserEmail)
        // Both sides of the date comparison use the same yyyy-MM-dd pattern with the default
        // locale and time zone, so equal strings mean the same local calendar day.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        var availableCount = 0
        val currentDeliveryIds = mutableSetOf<String>()

        Log.d(TAG, "=== COUNTING FROM LOCAL CACHE ===")
        Log.d(TAG, "Today's date: $today")
        Log.d(TAG, "Total cached deliveries: ${cachedDeliveries.size}")

        for (delivery in cachedDeliveries) {
            // A failure on one delivery is logged and that delivery is skipped, leaving the rest
            // of the count intact.
            try {
                val status = delivery.status.lowercase()
                val deliveryDate = getDeliveryDate(delivery)
                Log.d(TAG, "Checking cached delivery ${delivery.orderNumber}: Status=$status, Date=$deliveryDate")

                // Only today's pending, in-transit or deferred deliveries are counted
                if (deliveryDate == today && (status == "pending" || status == "in_transit" || status == "deferred")) {
                    availableCount++
                    currentDeliveryIds.add(delivery.id)
                    Log.d(TAG, "✅ COUNTED cached delivery ${delivery.orderNumber} - Status: $status, Date: $deliveryDate")
                } else {
                    Log.d(TAG, "❌ EXCLUDED cached delivery ${delivery.orderNumber} - Status: $status, Date: $deliveryDate")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error processing cached delivery: ${e.message}")
            }
        }

        // The fields are replaced only after the whole loop, so they always describe one complete
        // pass.
        lastDeliveryIds = currentDeliveryIds
        lastDeliveryCount = availableCount
        updateBadgeCount(availableCount)

        Log.d(TAG, "=== FINAL COUNT FROM LOCAL CACHE ===")
        Log.d(TAG, "Available deliveries for today: $availableCount")
        Log.d(TAG, "Orders badge updated: $availableCount")
    }

    /**
     * Work is posted with runOnUiThread, which runs it at once when already on the UI thread; a
     * count of zero or less hides the badge instead of showing 0, and a state log follows 200 ms
     * later.
     */
    private fun updateBadgeCount(count: Int) {
        Log.d(TAG, "Updating badge count to: $count")
        runOnUiThread {
            ensureBadgesInitialized()
            if (count > 0) {
                badgeDrawable?.number = count
                badgeDrawable?.isVisible = true
                Log.d(TAG, "Badge is now visible with count: $count")
            } else {
                badgeDrawable?.isVisible = false
                Log.d(TAG, "Badge is now hidden")
            }
            
            // Log badge status after the update
            Handler(Looper.getMainLooper()).postDelayed({
                debugBadgeStatus()
            }, 200)
        }
    }
    
    /**
     * Same show-or-hide rule as updateBadgeCount, applied to the notifications badge; the unread
     * counter calls it with the local count, or with 0 when that lookup fails.
     */
    fun updateNotificationBadgeCount(count: Int) {
        Log.d(TAG, "Updating notification badge count to: $count")
        runOnUiThread {
            ensureBadgesInitialized()
            if (count > 0) {
                notificationBadgeDrawable?.number = count
                notificationBadgeDrawable?.isVisible = true
                Log.d(TAG, "Notification badge is now visible with count: $count")
            } else {
                notificationBadgeDrawable?.isVisible = false
                Log.d(TAG, "Notification badge is now hidden")
            }
        }
    }
    
    /**
     * Only hides the badges and leaves their numbers set, so a later forceRefreshBadges shows a
     * badge again if its number is still positive.
     */
    fun clearNotificationBadges() {
        Log.d(TAG, "Clearing all notification badges")
        runOnUiThread {
            badgeDrawable?.isVisible = false
            notificationBadgeDrawable?.isVisible = false
            Log.d(TAG, "All notification badges cleared")
        }
    }

    /**
     * Sets sample numbers 5 and 3 and shows both badges, overwriting the real counts until the
     * next update sets them again.
     */
    fun testBadgeSystem() {
        Log.d(TAG, "Testing badge system")
        runOnUiThread {
            ensureBadgesInitialized()
            
            // Test delivery badge
            badgeDrawable?.number = 5
            badgeDrawable?.isVisible = true
            
            // Test notification badge
            notificationBadgeDrawable?.number = 3
            notificationBadgeDrawable?.isVisible = true
            
            Log.d(TAG, "Badge test completed - Available: 5, Notifications: 3")
        }
    }

    /**
     * Hides both badges, then 100 ms later re-shows each one only if its number is above zero: a
     * badge holding 4 comes back, one holding 0 stays hidden. The elvis operator binds tighter
     * than the comparison, so a null badge reads as 0.
     */
    fun forceRefreshBadges() {
        Log.d(TAG, "Force refreshing badges")
        runOnUiThread {
            ensureBadgesInitialized()
            
            // Clear and re-show badges to force refresh
            badgeDrawable?.isVisible = false
            notificationBadgeDrawable?.isVisible = false
            
            Handler(Looper.getMainLooper()).postDelayed({
                // Re-show badges with current values
                if (badgeDrawable?.number ?: 0 > 0) {
                    badgeDrawable?.isVisible = true
                }
                if (notificationBadgeDrawable?.number ?: 0 > 0) {
                    notificationBadgeDrawable?.isVisible = true
                }
                Log.d(TAG, "Badge refresh completed")
            }, 100)
        }
    }

    /**
     * Logging only; it reads bottomNavigation, so it must not run before setupViews assigns it.
     */
    fun debugBadgeStatus() {
        Log.d(TAG, "=== Badge Debug Info ===")
        Log.d(TAG, "Badge initialized: ${badgeDrawable != null}")
        Log.d(TAG, "Notification badge initialized: ${notificationBadgeDrawable != null}")
        badgeDrawable?.let { badge ->
            Log.d(TAG, "Available deliveries badge - Number: ${badge.number}, Visible: ${badge.isVisible}")
        }
        notificationBadgeDrawable?.let { badge ->
            Log.d(TAG, "Notifications badge - Number: ${badge.number}, Visible: ${badge.isVisible}")
        }
        Log.d(TAG, "Bottom navigation visible: ${bottomNavigation.visibility == View.VISIBLE}")
        Log.d(TAG, "=========================")
    }
    
    /**
     * Acts only when the launching intent has from_notification set to true and a non-empty
     * delivery_id; the tab is switched first, then a separate activity is opened for that
     * delivery. Since setupViews calls it, it sees the intent the activity was created with.
     */
    private fun handleNotificationIntent() {
        val intent = intent
        if (intent.getBooleanExtra("from_notification", false)) {
            val deliveryId = intent.getStringExtra("delivery_id")
            val notificationType = intent.getStringExtra("notification_type")
            
            Log.d(TAG, "Handling notification intent - DeliveryId: $deliveryId, Type: $notificationType")
            
            if (!deliveryId.isNullOrEmpty()) {
                // Navigate to deliveries tab
                bottomNavigation.selectedItemId = R.id.navigation_available
                
                // Navigate to delivery details
                navigateToDeliveryFromNotification(deliveryId)
            }
        }
    }
    
    /**
     * Forwards the id together with the from_notification and open_delivery_details flags, both
     * set to true.
     */
    private fun navigateToDeliveryFromNotification(deliveryId: String) {
        Log.d(TAG, "Navigating to delivery from notification: $deliveryId")
        
        val intent = Intent(this, AvailableDeliveriesActivity::class.java).apply {
            putExtra("delivery_id", deliveryId)
            putExtra("from_notification", true)
            putExtra("open_delivery_details", true)
        }
        startActivity(intent)
    }

    /**
     * Called from setupViews and again whenever checkAndResetNotificationSystem sees a different
     * user; hiding the badges first means an old count is not shown while the new one is being
     * read.
     */
    private fun resetNotificationSystemForCurrentUser() {
        Log.d(TAG, "Setting up notification system for current user")
        
        // Clear any existing badges
        clearNotificationBadges()
        
        // DON'T clear notifications from database - only reset local state
        Log.d(TAG, "Notifications preserved - setting up monitoring for current user")
        
        // Set up notification monitoring for current user
        setupUnreadNotificationsCounter()
    }

    /**
     * Compares the trimmed, lowercased email with lastUserEmail in NotificationPrefs and, when
     * they differ, stores the new one and resets. On a first run nothing is stored, so null
     * differs from any real email and a reset happens; a user with no email matches a stored null
     * and triggers none. Without a signed-in user nothing happens.
     */
    private fun checkAndResetNotificationSystem() {
        val currentUser = auth.currentUser
        if (currentUser != null) {
            val currentUserEmail = currentUser.email?.trim()?.lowercase()
            val lastUserEmail = getSharedPreferences("NotificationPrefs", MODE_PRIVATE)
                .getString("lastUserEmail", null)
            
            if (lastUserEmail != currentUserEmail) {
                Log.d(TAG, "User changed from $lastUserEmail to $currentUserEmail - resetting notification system")
                
                // Update the stored user email
                getSharedPreferences("NotificationPrefs", MODE_PRIVATE)
                    .edit()
                    .putString("lastUserEmail", currentUserEmail)
                    .apply()
                
                // Reset notification system for new user
                resetNotificationSystemForCurrentUser()
            }
        }
    }

    /**
     * Builds a repository over the local database's notification DAO and reads the unread count in
     * a coroutine on the main dispatcher; any exception sets the badge to 0 rather than leaving an
     * old number visible.
     */
    private fun setupUnreadNotificationsCounter() {
        val currentUser = auth.currentUser
        val currentUserEmail = currentUser?.email?.trim()?.lowercase()
        if (currentUserEmail == null) {
            Log.e(TAG, "No user email found for notification counter")
            return
        }

        Log.d(TAG, "Setting up unread notifications counter from LOCAL SQLite for user: $currentUserEmail")

        // Use LOCAL SQLite database only - no Firebase
        val notificationRepository = NotificationRepository(
            DeliveryHistoryDatabase.getInstance(this).notificationDao()
        )
        
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Get unread count from local SQLite database
                val unreadCount = notificationRepository.getUnreadNotificationCount(currentUserEmail)
                
                Log.d(TAG, "Local SQLite notification count - Unread: $unreadCount for user: $currentUserEmail")

                // Update badges based on unread count from local database
                updateNotificationBadgeCount(unreadCount)
                
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get unread notification count from local database: ${e.message}")
                updateNotificationBadgeCount(0)
            }
        }
    }

    /**
     * The fully qualified parameter type selects the package-level Delivery, not the nested
     * RiderActivity.Delivery declared below. createdDateTime is parsed as yyyy-MM-dd HH:mm:ss and
     * only its date part is kept. An empty value, a null parse result or a parse exception all
     * fall back to today's date, so such a delivery passes the date check in
     * setupPendingDeliveriesCounter.
     */
    private fun getDeliveryDate(delivery: com.example.deliveryappservices.Delivery): String {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = if (delivery.createdDateTime.isNotEmpty()) {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(delivery.createdDateTime)
            } else {
                Date()
            }
            dateFormat.format(date ?: Date())
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing delivery date: ${e.message}")
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        }
    }

    /**
     * Removes the Firebase listener if one is held and unregisters the receiver registered in
     * onCreate, keeping the register and unregister calls paired over the activity's life.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationCounterListener?.let { listener ->
            database.reference.child("notifications").removeEventListener(listener)
        }
        unregisterReceiver(locationStateReceiver)
        listenersInitialized = false
        
        // The location service is not stopped here so that automatic location saving continues.
        Log.d(TAG, "Rider activity destroyed - location service continues running for automatic location saving")
    }

    /**
     * Shows the sheet with location text whenever neither provider is on. When location is on, the
     * sheet is hidden only if it is showing and its button text contains location: Turn on
     * location service matches, while Turn on notifications does not, so a notifications prompt
     * stays up.
     */
    private fun checkLocationState() {
        if (!isLocationEnabled()) {
            showPermissionsBottomSheet("location")
        } else {
            // Check if location button is currently shown
            val btnEnablePermission = findViewById<Button>(R.id.btnEnablePermission)
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN && 
                btnEnablePermission.text.toString().contains("location")) {
                // Use smooth hide animation
                hideBottomSheetSmooth()
                
                // Start delivery monitoring after smooth transition
                if (hasRequiredPermissions()) {
                    startDeliveryMonitoring()
                }
            }
        }
    }
    
    /**
     * Checks and logs only: NotificationHelper reports valid and invalid counts, and the token
     * check warns when the token is null or empty; neither result changes this activity's state.
     */
    private fun validateNotificationSystem() {
        val currentUser = auth.currentUser
        val currentUserEmail = currentUser?.email?.trim()?.lowercase()
        if (currentUserEmail == null) {
            Log.w(TAG, "No current user found for notification validation")
            return
        }
        
        Log.d(TAG, "Validating notification system for user: $currentUserEmail")
        
        // Validate all notifications and clean up invalid ones
        NotificationHelper.validateNotifications { validCount, invalidCount ->
            Log.d(TAG, "Notification validation result - Valid: $validCount, Invalid: $invalidCount")
            
            if (invalidCount > 0) {
                Log.w(TAG, "Found $invalidCount invalid notifications - they have been cleaned up")
            }
        }
        
        // Check if FCM token exists
        FirebaseMessaging.getInstance().token.addOnCompleteListener { tokenTask ->
            if (tokenTask.isSuccessful) {
                val token = tokenTask.result
                Log.d(TAG, "FCM Token validation - Token exists: ${!token.isNullOrEmpty()}")
                
                if (token.isNullOrEmpty()) {
                    Log.w(TAG, "FCM token is null or empty - notifications may not work")
                }
            } else {
                Log.e(TAG, "Failed to get FCM token for validation")
            }
        }
    }
    
    /**
     * Needs both location permissions; it starts the service, asks ServiceUtils whether it is
     * active and calls restartLocationService if not. Any exception is logged and shown in a
     * toast, so a failure here does not end onCreate or onResume.
     */
    private fun startAutomaticLocationSaving() {
        try {
            // Check if we have location permissions
            if (hasLocationPermission()) {
                // Start LocationService for automatic location saving
                ServiceUtils.startLocationServiceIfNotRunning(this)
                
                // Verify the service is actually running
                if (ServiceUtils.isLocationServiceActive(this)) {
                    Log.d(TAG, "✅ Automatic location saving started successfully for rider")
                    Toast.makeText(this, "Location tracking enabled - your location will be saved automatically", Toast.LENGTH_SHORT).show()
                    
                    // Show detailed service status
                    showLocationServiceStatus()
                } else {
                    Log.w(TAG, "⚠️ Location service may not be running properly")
                    // Try to restart the service
                    ServiceUtils.restartLocationService(this)
                }
            } else {
                Log.w(TAG, "⚠️ Location permissions not granted - cannot start automatic location saving")
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error starting automatic location saving: ${e.message}")
            Toast.makeText(this, "Failed to start location tracking: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * The serviceRunning, hasPermissions and networkAvailable entries of the status map must be
     * Booleans, since the as casts throw otherwise. The full text goes only to the log; the toast
     * shows Active or Checking... depending on isLocationServiceOptimal.
     */
    fun showLocationServiceStatus() {
        val status = ServiceUtils.getLocationServiceStatus(this)
        val isOptimal = ServiceUtils.isLocationServiceOptimal(this)
        
        val statusMessage = buildString {
            appendLine("📍 Location Service Status:")
            appendLine("• Service Running: ${if (status["serviceRunning"] as Boolean) "✅" else "❌"}")
            appendLine("• Permissions: ${if (status["hasPermissions"] as Boolean) "✅" else "❌"}")
            appendLine("• Network: ${if (status["networkAvailable"] as Boolean) "✅" else "❌"}")
            appendLine("• Target Table: ${status["targetTable"]}")
            appendLine("• Update Interval: ${status["updateInterval"]}")
            appendLine("• GPS Interval: ${status["gpsInterval"]}")
            append("• Status: ${if (isOptimal) "🟢 Optimal" else "🟡 Suboptimal"}")
        }
        
        Log.d(TAG, "Location service status:\n$statusMessage")
        
        // Show a brief toast with status
        Toast.makeText(this, "Location tracking: ${if (isOptimal) "Active" else "Checking..."}", Toast.LENGTH_LONG).show()
    }

    /**
     * Goes to collapsed first and to hidden 250 ms later; reaching hidden fires the sheet
     * callback, which may start monitoring. An already hidden sheet is left as it is.
     */
    private fun hideBottomSheetSmooth() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            // First transition to collapsed state for smooth animation
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            
            // Then hide completely after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }, 250)
        }
    }

    /**
     * Sets the sheet texts for location or notifications; any other type keeps the current texts
     * but still shows the sheet. From hidden it goes to collapsed and then to expanded after 100
     * ms; from any other state it expands at once. The button text set here is what
     * checkLocationState later tests for location.
     */
    private fun showPermissionsBottomSheet(type: String) {
        val title = findViewById<TextView>(R.id.permissionTitle)
        val description = findViewById<TextView>(R.id.permissionDescription)
        val button = findViewById<Button>(R.id.btnEnablePermission)

        when (type) {
            "location" -> {
                title.text = "We need your location so you can use the app properly."
                description.text = "Can you turn on your location service?"
                button.text = "Turn on location service"
            }
            "notifications" -> {
                title.text = "Enable notifications to stay updated"
                description.text = "Can you turn on notifications?"
                button.text = "Turn on notifications"
            }
        }

        // Smooth transition for bottom sheet
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            // Transition from hidden to expanded
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            Handler(Looper.getMainLooper()).postDelayed({
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }, 100)
        } else {
            // Simple transition to expanded
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Used by every caller to decide whether to start monitoring; the checks short-circuit from
     * left to right, so the permission checks run only when a provider is on.
     */
    private fun hasRequiredPermissions(): Boolean {
        return isLocationEnabled() &&
                hasLocationPermission() &&
                areNotificationsEnabled()
    }

    /**
     * Either the GPS or the network provider being on is enough for true.
     */
    private fun isLocationEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Fine and coarse location must both be granted; coarse alone returns false.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun areNotificationsEnabled(): Boolean {
        return true
    }

    /**
     * Only LOCATION_PERMISSION_REQUEST_CODE is handled and only the first grant result is read; an
     * empty or denied result shows a toast and finishes the activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationState()
                } else {
                    Toast.makeText(this, "Location permission is required to use this app", Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
    }

    /**
     * Other request codes are ignored; the delayed recheck may hide the sheet and start
     * monitoring.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PERMISSION_SETTINGS_REQUEST_CODE -> {
                // Add a small delay to allow the system to update
                Handler(Looper.getMainLooper()).postDelayed({
                    checkLocationState()
                }, 500)
            }
        }
    }

    /**
     * Re-runs the location check, badge setup, user-change check and monitoring start on every
     * resume; after the first monitoring start the guard makes that call do nothing. If location
     * permission is held but the service is not active, startAutomaticLocationSaving runs again
     * and shows its toast again.
     */
    override fun onResume() {
        super.onResume()
        checkLocationState()
        ensureBadgesInitialized()
        
        // Check if we need to reset notification system for a different user
        checkAndResetNotificationSystem()
        
        if (hasRequiredPermissions()) {
            startDeliveryMonitoring()
        }
        
        // Check location service status when activity resumes
        if (hasLocationPermission()) {
            val isServiceActive = ServiceUtils.isLocationServiceActive(this)
            if (!isServiceActive) {
                Log.w(TAG, "⚠️ Location service not active - restarting automatic location saving")
                startAutomaticLocationSaving()
            } else {
                Log.d(TAG, "✅ Automatic location saving is active and working")
            }
        }
    }

    /**
     * Plain holder for a delivery read from a Firebase snapshot, separate from the package-level
     * Delivery used when counting from the cache.
     */
    data class Delivery(
        val id: String = "",
        val status: String = "",
        val riderEmail: String = ""
    ) {
        companion object {
            /**
             * Uses the snapshot key as the id and reads the status and riderEmail children as
             * strings; a null key or a missing or null child becomes an empty string.
             */
            fun fromSnapshot(snapshot: DataSnapshot): Delivery {
                return Delivery(
                    id = snapshot.key ?: "",
                    status = snapshot.child("status").getValue(String::class.java) ?: "",
                    riderEmail = snapshot.child("riderEmail").getValue(String::class.java) ?: ""
                )
            }
        }
    }

    data class DeliveryNotification(
        val id: String,
        val deliveryTo: String,
        val location: String,
        val timestamp: Long
    )

    companion object {
        private const val PREF_NAME = "DeliveryAppPrefs"

        private const val KEY_IS_LOGGED_IN = "isLoggedIn"
    }
}
