package com.example.deliveryappservices

import android.graphics.Color

/**
 * Receives the reverse-geocoded pin address (or null on failure); updates
 * the pinned-address banner text/color on the UI thread, stores the value
 * for later use, and triggers autoFillLocationInRemarks() when an address
 * was found.
 */
internal class PinnedAddressUpdateHandler(
    private val activity: DeliveryProofActivity
) : (String?) -> Unit {

    override fun invoke(address: String?) {
        // The geocoding callback may arrive off the main thread, and these view writes must run on
        // it.
        activity.runOnUiThread {
            // An empty address is handled like null: savedPinnedAddress keeps its previous value
            // and no remarks auto-fill runs.
            if (address != null && address.isNotEmpty()) {
                activity.pinnedAddressText.text = "📍 Current: $address"
                activity.pinnedAddressText.setTextColor(Color.parseColor("#4CAF50"))

                // Store the pinned address for later use
                activity.savedPinnedAddress = address

                // Auto-fill location in toggle after getting address
                activity.autoFillLocationInRemarks()
            } else {
                activity.pinnedAddressText.text = "📍 Current GPS Location"
                activity.pinnedAddressText.setTextColor(Color.parseColor("#FF9800"))
            }
        }
    }
}
