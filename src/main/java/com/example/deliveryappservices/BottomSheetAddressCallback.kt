/*
 * Shows a resolved address in an optional text view, or the activity's deliveryAddress when none
 * arrives.
 */
package com.example.deliveryappservices

import android.widget.TextView

class BottomSheetAddressCallback(
    private val addressDetailsTextView: TextView?,
    private val activity: MapsActivity
) : (String?) -> Unit {
    
    override fun invoke(fullAddress: String?) {
        addressDetailsTextView?.text = fullAddress ?: activity.deliveryAddress
    }
}
