package com.example.deliveryappservices.fragments

/**
 * Load the remaining deliveries for the given user
 */
suspend fun AvailableDeliveriesFragment.loadInitialDeliveries(userEmail: String) {
    // Delegates entirely, passing userEmail through unchanged.
    loadRemainingDeliveries(userEmail)
}
