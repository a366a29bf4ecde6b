package com.example.deliveryappservices.fragments

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.example.deliveryappservices.R
import com.google.android.material.card.MaterialCardView

/**
 * Handles the case when user is not logged in
 */
internal class UserNotLoggedInHandler(
    private val fragment: HomeFragment,
    private val deliveryInTransitCard: MaterialCardView
) {
    /**
     * Returns whether the colour reset, run one second after the toast, was queued. It takes the
     * colour through the card's own context, so the fragment need not be attached then.
     */
    fun run(): Boolean {
        Toast.makeText(fragment.requireContext(), "User not logged in", Toast.LENGTH_SHORT).show()

        return Handler(Looper.getMainLooper()).postDelayed({
            deliveryInTransitCard.setCardBackgroundColor(
                deliveryInTransitCard.context.getColor(R.color.status_in_transit_container)
            )
        }, 1000)
    }
}
