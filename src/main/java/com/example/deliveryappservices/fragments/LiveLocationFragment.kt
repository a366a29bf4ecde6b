/*
 * Shows a live list of users whose positions arrive through the tracking service's callback, along
 * with an online count, a last-update clock and an empty-state view. onViewCreated binds the views
 * and builds the list, then registers this fragment as the callback and starts the service in the
 * foreground. Each callback moves to the UI thread, edits the onlineUsers map keyed by user id,
 * and passes a fresh copy of the map's values to the adapter before refreshing the header texts.
 * The callback is removed on pause and registered again on resume, and the service is stopped when
 * the fragment is destroyed.
 */
package com.example.deliveryappservices.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.R
import com.example.deliveryappservices.adapters.LiveLocationAdapter
import com.example.deliveryappservices.interfaces.LiveLocationCallback
import com.example.deliveryappservices.models.UserProfile
import com.example.deliveryappservices.services.LiveLocationTrackingService

import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiveLocationFragment : Fragment(), LiveLocationCallback {
    
    private lateinit var adapter: LiveLocationAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var onlineUsersCount: TextView
    private lateinit var lastUpdateTime: TextView
    private lateinit var fabRefresh: FloatingActionButton
    private lateinit var emptyState: View
    
    /**
     * Keyed by user id, so a repeat update replaces that user's entry instead of adding a row.
     * mutableMapOf keeps insertion order, so an updated user keeps their first position in the
     * list.
     */
    private val onlineUsers = mutableMapOf<String, LiveUserData>()
    private val TAG = "LiveLocationFragment"

    /**
     * One row of the list. Every construction here passes isOnline as true, because offline users
     * are removed from the map rather than flagged.
     */
    data class LiveUserData(
        val userProfile: UserProfile,
        val latitude: Double,
        val longitude: Double,
        val timestamp: String,
        val isOnline: Boolean = true
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_live_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Views must be bound and the adapter created before tracking starts, because the status
        // updates and any early callback use these lateinit fields.
        setupViews(view)
        setupRecyclerView()
        startLiveLocationTracking()
    }

    private fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerViewOnlineUsers)
        onlineUsersCount = view.findViewById(R.id.textViewOnlineUsersCount)
        lastUpdateTime = view.findViewById(R.id.textViewLastUpdate)
        fabRefresh = view.findViewById(R.id.fabRefresh)
        emptyState = view.findViewById(R.id.linearLayoutEmptyState)
        
        fabRefresh.setOnClickListener {
            refreshLiveLocationData()
        }
    }

    private fun setupRecyclerView() {
        // The adapter gets a copy of the map's values, so later map edits reach the list only
        // through updateData.
        adapter = LiveLocationAdapter(onlineUsers.values.toList())
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@LiveLocationFragment.context)
            adapter = this@LiveLocationFragment.adapter
        }
    }

    private fun startLiveLocationTracking() {
        Log.d(TAG, "Starting live location tracking")
        
        // Set this fragment as the callback
        LiveLocationTrackingService.setLiveLocationCallback(this)
        
        // Start the live location tracking service
        val serviceIntent = Intent(requireContext(), LiveLocationTrackingService::class.java)
        // The callback is registered before the service starts, so updates sent from the service's
        // start can reach this fragment.
        requireContext().startForegroundService(serviceIntent)
        
        // Update status
        updateOnlineUsersCount()
        updateLastUpdateTime()
    }

    private fun refreshLiveLocationData() {
        Log.d(TAG, "Refreshing live location data")
        updateOnlineUsersCount()
        updateLastUpdateTime()
        // This only pushes the current map contents again; it asks the service for nothing new.
        adapter.updateData(onlineUsers.values.toList())
    }

    private fun updateOnlineUsersCount() {
        val count = onlineUsers.size
        // For example, 0 gives "0 users online" and shows the empty state, 1 gives "1 user
        // online", and 2 gives "2 users online".
        onlineUsersCount.text = "$count user${if (count != 1) "s" else ""} online"
        emptyState.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    private fun updateLastUpdateTime() {
        val currentTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            .format(Date())
        lastUpdateTime.text = "Last update: $currentTime"
    }

    // LiveLocationCallback implementation
    override fun onUserLocationUpdated(userId: String, userProfile: UserProfile, latitude: Double, longitude: Double, timestamp: String) {
        // Callbacks may arrive off the main thread, so the map and the views change only inside
        // runOnUiThread. If no activity is attached, the update is skipped.
        activity?.runOnUiThread {
            onlineUsers[userId] = LiveUserData(userProfile, latitude, longitude, timestamp, true)
            adapter.updateData(onlineUsers.values.toList())
            updateOnlineUsersCount()
            updateLastUpdateTime()
            
            Log.d(TAG, "Location updated for ${userProfile.name}: $latitude, $longitude")
        }
    }

    override fun onUserWentOffline(userId: String) {
        activity?.runOnUiThread {
            onlineUsers.remove(userId)
            adapter.updateData(onlineUsers.values.toList())
            updateOnlineUsersCount()
            updateLastUpdateTime()
            
            Log.d(TAG, "User went offline: $userId")
        }
    }

    override fun onUserCameOnline(userId: String, userProfile: UserProfile) {
        // This only logs; the user is added to the list when their first location update arrives.
        activity?.runOnUiThread {
            Log.d(TAG, "User came online: ${userProfile.name}")
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-register callback in case it was cleared
        LiveLocationTrackingService.setLiveLocationCallback(this)
    }

    override fun onPause() {
        super.onPause()
        // Between pause and resume no callbacks arrive, so the list keeps each user's last known
        // position.
        LiveLocationTrackingService.removeLiveLocationCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop the service when fragment is destroyed
        val serviceIntent = Intent(requireContext(), LiveLocationTrackingService::class.java)
        requireContext().stopService(serviceIntent)
    }
}
