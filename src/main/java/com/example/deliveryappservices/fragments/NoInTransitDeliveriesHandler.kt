package com.example.deliveryappservices.fragments

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.example.deliveryappservices.R
import com.google.android.material.card.MaterialCardView

/**
 * Handles the case when there are no in-transit deliveries in local database
 */
internal class NoInTransitDeliveriesHandler(
    private val fragment: HomeFragment,
    private val deliveryInTransitCard: MaterialCardView
) {
    /**
     * Returns whether the one-second colour reset was queued. The reset takes the colour through
     * the card's own context, so it also runs after the fragment has gone.
     */
    fun run(): Boolean {
        Toast.makeText(
            fragment.requireContext(),
            "No in-transit deliveries found in local database",
            Toast.LENGTH_SHORT
        ).show()

        return Handler(Looper.getMainLooper()).postDelayed({
            deliveryInTransitCard.setCardBackgroundColor(
                deliveryInTransitCard.context.getColor(R.color.status_in_transit_container)
            )
        }, 1000)
    }
}
