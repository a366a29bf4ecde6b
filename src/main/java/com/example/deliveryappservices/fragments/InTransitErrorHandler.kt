/*
 * Reports a failed in-transit check in a short toast, then resets the in-transit card's background
 * colour. Both steps call requireContext, so the fragment must still be attached.
 */
package com.example.deliveryappservices.fragments

import android.widget.Toast
import com.example.deliveryappservices.R
import com.google.android.material.card.MaterialCardView

/**
 * Handles errors when checking for in-transit deliveries
 */
internal class InTransitErrorHandler(
    private val fragment: HomeFragment,
    private val e: Exception,
    private val deliveryInTransitCard: MaterialCardView
) {
    fun run() {
        // If e.message is null, the toast reads "Error: null".
        Toast.makeText(fragment.requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        deliveryInTransitCard.setCardBackgroundColor(
            fragment.requireContext().getColor(R.color.status_in_transit_container)
        )
    }
}
