package com.example.deliveryappservices.fragments

import android.widget.Toast

/**
 * Handle when no user is logged in
 */
suspend fun AvailableDeliveriesFragment.onNoUserLoggedIn() {
    Toast.makeText(requireContext(), "No user logged in", Toast.LENGTH_SHORT).show()
    // Without this the refresh indicator keeps spinning after the toast.
    swipeRefreshLayout.isRefreshing = false
}
