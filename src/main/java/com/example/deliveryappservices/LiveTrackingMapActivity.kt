/*
 * Shows approved riders' live positions on a Google Map using two chained Firebase Realtime
 * Database listeners. The users listener rebuilds the set of accounts whose role is rider, that
 * are approved and are not rejected. Each time it fires, it replaces the rider_locations listener
 * with one filtered by that set. Each location snapshot redraws markers, records each rider's
 * RiderInfo and drops riders that are filtered out or gone, then refreshes the count text, the
 * camera and the list panel. Markers need mMap, so tracking starts only from onMapReady, and
 * onDestroy detaches both listeners and clears the shared marker and rider maps.
 */
package com.example.deliveryappservices

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.adapters.RiderListAdapter
import com.example.deliveryappservices.models.RiderInfo
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiveTrackingMapActivity : AppCompatActivity(), OnMapReadyCallback {

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to the fine-location
         * request.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    }

    val TAG = "LiveTrackingMap"
    private lateinit var mMap: GoogleMap
    private lateinit var database: FirebaseDatabase
    private lateinit var statusTextView: TextView
    private lateinit var riderCountTextView: TextView
    private lateinit var riderRecyclerView: RecyclerView
    private lateinit var riderListPanel: View
    private lateinit var listButton: View
    private lateinit var closeListButton: View
    private lateinit var riderListAdapter: RiderListAdapter

    /**
     * One live marker per rider id. Its size is the total shown in the count text.
     */
    private val riderMarkers = mutableMapOf<String, Marker>()
    /**
     * Latest RiderInfo per rider, written and removed together with riderMarkers so the list panel
     * shows the same riders as the map, offline ones included.
     */
    private val riderInfo = mutableMapOf<String, RiderInfo>()
    private val handler = Handler(Looper.getMainLooper())
    private val updateInterval = 60000L // 60 seconds
    private var isTrackingActive = false
    /**
     * Both listener references are kept so the exact instances can be detached later: the location
     * one on each re-registration, both in onDestroy.
     */
    private var riderLocationsListener: ValueEventListener? = null
    private var usersListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_tracking_map)

        // Initialize Firebase
        database = FirebaseDatabase.getInstance()

        // Initialize UI
        statusTextView = findViewById(R.id.statusTextView)
        riderCountTextView = findViewById(R.id.riderCountTextView)
        riderRecyclerView = findViewById(R.id.riderRecyclerView)
        riderListPanel = findViewById(R.id.riderListPanel)
        listButton = findViewById(R.id.listButton)
        closeListButton = findViewById(R.id.closeListButton)

        // Initialize adapter
        riderListAdapter = RiderListAdapter { rider ->
            // Center map on selected rider
            val position = LatLng(rider.latitude, rider.longitude)
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))
            hideRiderList()
        }
        riderRecyclerView.layoutManager = LinearLayoutManager(this)
        riderRecyclerView.adapter = riderListAdapter

        // Set up click listeners
        listButton.setOnClickListener {
            showRiderList()
        }

        closeListButton.setOnClickListener {
            hideRiderList()
        }

        // Initialize map
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives asynchronously in onMapReady. Until then mMap is uninitialized and no
        // listeners are registered.
        mapFragment.getMapAsync(this)

        // Check location permissions (live tracking starts in onMapReady)
        if (!checkLocationPermission()) {
            requestLocationPermission()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Enable location for the map
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            mMap.isMyLocationEnabled = true
        }

        // Set map type
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        // Set initial camera position to Philippines
        val philippinesBounds = LatLngBounds(
            LatLng(4.2158, 116.2317),
            LatLng(21.3210, 126.6044)
        )
        // The second argument is padding in pixels between the bounds and the map edges. It
        // applies equally at 366.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(philippinesBounds, 100))

        // Start live tracking
        startLiveTracking()
    }

    private fun startLiveTracking() {
        // Called from onMapReady, so markers only go on a map that exists; this guard keeps a
        // second call from registering a second users listener.
        if (isTrackingActive) return

        // Set before registering, so a repeat call returns at the guard. onDestroy clears the
        // flag.
        isTrackingActive = true
        updateStatus("🟢 Live tracking active")

        // Start real-time listeners
        setupRealTimeListeners()
    }

    private fun setupRealTimeListeners() {
        Log.d(TAG, "Setting up real-time listeners for rider locations")

        // First, set up a listener to get all valid (approved and non-rejected) users
        usersListener = object : ValueEventListener {
            override fun onDataChange(usersSnapshot: DataSnapshot) {
                val validUserIds = mutableSetOf<String>()

                // Filter users to only include approved, non-rejected riders
                for (userSnapshot in usersSnapshot.children) {
                    val userId = userSnapshot.key ?: continue
                    // Missing flags read as false. A user with no isApproved is excluded, and one
                    // with no isRejected counts as not rejected.
                    val isApproved = userSnapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                    val isRejected = userSnapshot.child("isRejected").getValue(Boolean::class.java) ?: false
                    val role = userSnapshot.child("role").getValue(String::class.java) ?: ""

                    // Only include approved riders that aren't rejected
                    if (role == "rider" && isApproved && !isRejected) {
                        validUserIds.add(userId)
                    }
                }

                Log.d(TAG, "Valid users found: ${validUserIds.size}")

                // Now setup the rider locations listener with only valid users
                setupRiderLocationsListener(validUserIds)
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to read users data", error.toException())
                // The location listener keeps whatever set it was last built with.
                updateStatus("❌ Error fetching users data")
            }
        }

        // Listen to valid users
        val usersRef = database.reference.child("users")
        usersRef.addValueEventListener(usersListener!!)
    }

    private fun setupRiderLocationsListener(validUserIds: Set<String>) {
        // Remove existing listener if any
        riderLocationsListener?.let {
            database.reference.child("rider_locations").removeEventListener(it)
        }

        // Set up new listener for rider locations
        riderLocationsListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Compared with lastSeen, so both must be epoch milliseconds.
                val currentTime = System.currentTimeMillis()
                val onlineRiders = mutableListOf<RiderInfo>()

                for (riderSnapshot in snapshot.children) {
                    val riderId = riderSnapshot.key ?: continue

                    // Skip if this user is not in our valid users list
                    if (riderId !in validUserIds) {
                        Log.d(TAG, "Skipping invalid user: $riderId")
                        // Remove marker if exists but user is not valid anymore
                        removeRiderMarker(riderId)
                        continue
                    }

                    // An entry that is not a key/value map is skipped, leaving any existing marker
                    // as it was.
                    val locationData = riderSnapshot.getValue(object : GenericTypeIndicator<Map<String, Any>>() {}) ?: continue

                    // Check if rider is recently active (last 5 minutes)
                    val lastSeen = (locationData["lastSeen"] as? Long) ?: 0L
                    val isOnline = (currentTime - lastSeen) < (5 * 60 * 1000) && // 5 minutes
                            ((locationData["isOnline"] as? Boolean) ?: false)

                    // A missing coordinate, or one not read as a Double, becomes 0.0 and is
                    // handled by the check below.
                    val latitude = (locationData["latitude"] as? Double) ?: 0.0
                    val longitude = (locationData["longitude"] as? Double) ?: 0.0
                    val riderName = (locationData["riderName"] as? String) ?: "Unknown"
                    val riderEmail = (locationData["riderEmail"] as? String) ?: ""
                    val timestamp = (locationData["timestamp"] as? String) ?: ""

                    // A zero in either coordinate is treated as no position, and the rider's
                    // marker and list entry are removed.
                    if (latitude != 0.0 && longitude != 0.0) {
                        val rider = RiderInfo(
                            id = riderId,
                            name = riderName,
                            email = riderEmail,
                            latitude = latitude,
                            longitude = longitude,
                            lastSeen = lastSeen,
                            timestamp = timestamp,
                            isOnline = isOnline
                        )

                        // Offline riders still get a gray marker and a list entry. Only online
                        // riders feed the count and the camera bounds.
                        if (isOnline) {
                            onlineRiders.add(rider)
                        }

                        // Update marker on map
                        updateRiderMarker(rider)
                    } else {
                        removeRiderMarker(riderId)
                    }
                }
                // A rider whose location entry is gone loses the marker and list entry too.
                (riderMarkers.keys - snapshot.children.mapNotNull { it.key }.toSet()).forEach { removeRiderMarker(it) }

                // Update UI
                updateRiderCount(onlineRiders.size)
                // The camera reframes on every location change, so it follows the online riders
                // rather than staying where the user panned.
                updateMapBounds(onlineRiders)
                updateRiderList()

                Log.d(TAG, "Real-time update: ${onlineRiders.size} valid online riders")
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to read rider locations", error.toException())
                updateStatus("❌ Error fetching rider locations")
            }
        }

        // Listen to rider locations
        val riderLocationsRef = database.reference.child("rider_locations")
        riderLocationsRef.addValueEventListener(riderLocationsListener!!)
    }

    /**
     * The marker is replaced rather than moved, so the icon colour and snippet match the rider's
     * current online state.
     */
    private fun updateRiderMarker(rider: RiderInfo) {
        val position = LatLng(rider.latitude, rider.longitude)

        // Remove existing marker
        riderMarkers[rider.id]?.remove()

        // Create custom marker based on online status
        val markerOptions = MarkerOptions()
            .position(position)
            .title(rider.name)
            .snippet(
                if (rider.isOnline) "🟢 Online - Last seen: ${formatTimestamp(rider.lastSeen)}"
                else "🔴 Offline - Last seen: ${formatTimestamp(rider.lastSeen)}"
            )
            .icon(createRiderIcon(rider.name, rider.isOnline))

        // Add marker to map
        val marker = mMap.addMarker(markerOptions)
        // riderInfo is written only when a marker was created, so the list panel lists only riders
        // drawn on the map.
        if (marker != null) {
            riderMarkers[rider.id] = marker
            riderInfo[rider.id] = rider
        }

        Log.d(TAG, "Updated marker for ${rider.name} at ${rider.latitude}, ${rider.longitude}")
    }

    private fun removeRiderMarker(riderId: String) {
        // For an unknown id all three steps do nothing, which lets callers remove without checking
        // first.
        riderMarkers[riderId]?.remove()
        riderMarkers.remove(riderId)
        riderInfo.remove(riderId)
    }

    /**
     * Draws a 100×100 px bitmap: a filled circle of radius 45 centred at (50,50), with the person
     * drawable inset to the 60 px square from 20 to 80. It falls back to the default pin if the
     * drawable cannot be loaded.
     */
    private fun createRiderIcon(riderName: String, isOnline: Boolean): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_person)
        if (drawable == null) return BitmapDescriptorFactory.defaultMarker()

        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Draw background circle
        val paint = Paint().apply {
            color = if (isOnline) {
                Color.parseColor("#4CAF50") // Green for online
            } else {
                Color.parseColor("#9E9E9E") // Gray for offline
            }
            isAntiAlias = true
        }
        canvas.drawCircle(50f, 50f, 45f, paint)

        // Draw icon
        drawable.setBounds(20, 20, 80, 80)
        drawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun updateRiderCount(count: Int) {
        // runOnUiThread runs the block at once when already on the main thread, and otherwise
        // posts it there.
        runOnUiThread {
            // Offline is derived, not counted. Example: 5 markers and 3 online riders give "3
            // online, 2 offline (Total: 5)".
            val totalRiders = riderMarkers.size
            val onlineCount = count
            val offlineCount = totalRiders - onlineCount

            riderCountTextView.text =
                "Riders: $onlineCount online, $offlineCount offline (Total: $totalRiders)"
        }
    }

    private fun updateStatus(status: String) {
        runOnUiThread {
            statusTextView.text = status
        }
    }

    private fun showRiderList() {
        // The list is refreshed on open because riderInfo may have changed while the panel was
        // hidden.
        riderListPanel.visibility = View.VISIBLE
        // Update the list with current riders
        updateRiderList()
    }

    private fun hideRiderList() {
        riderListPanel.visibility = View.GONE
    }

    private fun updateRiderList() {
        runOnUiThread {
            // Get all riders from riderInfo map (these are validated riders from our real-time listener)
            val allRiders = riderInfo.values.toList().sortedBy { it.name }
            riderListAdapter.updateRiders(allRiders)
        }
    }

    private fun updateMapBounds(riders: List<RiderInfo>) {
        // Building bounds with no points throws, so with no online riders the camera stays where
        // it is.
        if (riders.isEmpty()) return

        val builder = LatLngBounds.Builder()
        riders.forEach { rider ->
            builder.include(LatLng(rider.latitude, rider.longitude))
        }

        val bounds = builder.build()
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
    }

    private fun formatTimestamp(timestamp: Long): String {
        val date = Date(timestamp)
        // A new formatter is created per call. The time is shown in the device's default locale
        // and time zone, with no date.
        val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return formatter.format(date)
    }

    private fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this,
            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
            LOCATION_PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty result array means the request was interrupted, and it is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The map may not be ready yet. In that case onMapReady checks the permission
                // itself and enables the layer there.
                if (::mMap.isInitialized) {
                    mMap.isMyLocationEnabled = true
                }
            } else {
                Toast.makeText(this, "Location permission required for live tracking", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag lets startLiveTracking register listeners again if it is called after
        // this point.
        isTrackingActive = false
        // Drops anything still queued on the main-thread handler so nothing runs after
        // destruction.
        handler.removeCallbacksAndMessages(null)

        // Remove listeners
        riderLocationsListener?.let {
            database.reference.child("rider_locations").removeEventListener(it)
        }
        usersListener?.let {
            database.reference.child("users").removeEventListener(it)
        }

        // Clear markers
        riderMarkers.values.forEach { it.remove() }
        riderMarkers.clear()
        riderInfo.clear()
    }
}
