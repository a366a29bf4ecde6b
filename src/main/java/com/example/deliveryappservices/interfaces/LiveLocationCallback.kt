package com.example.deliveryappservices.interfaces

import com.example.deliveryappservices.models.UserProfile

/**
 * Callback for live location updates about online users.
 */
interface LiveLocationCallback {
    /**
     * Called when a user's location is updated.
     *
     * @param userId The unique identifier of the user whose location was updated.
     * @param userProfile The user's profile information.
     * @param latitude The user's current latitude coordinate.
     * @param longitude The user's current longitude coordinate.
     * @param timestamp The timestamp of when the location was last updated.
     */
    fun onUserLocationUpdated(userId: String, userProfile: UserProfile, latitude: Double, longitude: Double, timestamp: String)

    /**
     * Called when a user comes online.
     *
     * @param userId The unique identifier of the user who came online.
     * @param userProfile The user's profile information.
     */
    fun onUserCameOnline(userId: String, userProfile: UserProfile)

    /**
     * Called when a user goes offline.
     *
     * @param userId The unique identifier of the user who went offline.
     */
    fun onUserWentOffline(userId: String)
}
