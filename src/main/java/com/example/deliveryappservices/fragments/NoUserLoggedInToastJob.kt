/*
 * Ends the refresh spinner and shows a short "No user logged in" toast; requireContext throws if
 * the fragment is detached.
 */
package com.example.deliveryappservices.fragments

import android.widget.Toast

internal class NoUserLoggedInToastJob(private val fragment: AvailableDeliveriesFragment) {
    operator fun invoke() {
        fragment.swipeRefreshLayout.isRefreshing = false
        Toast.makeText(fragment.requireContext(), "No user logged in", Toast.LENGTH_SHORT).show()
    }
}
