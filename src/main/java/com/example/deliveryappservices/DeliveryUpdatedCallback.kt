/*
 * Handles a successful delivery write by logging it and showing the new change history in the
 * activity's change-location view.
 */
package com.example.deliveryappservices

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView

class DeliveryUpdatedCallback(
    private val activity: MapsActivity,
    private val updatedChangeHistory: String
) : (Void?) -> Unit {
    
    override fun invoke(void: Void?) {
        Log.d("MapsActivity", "Delivery location updated in Firebase successfully")
        activity.findViewById<TextView>(R.id.changeLocationTextView)?.text = updatedChangeHistory
        
        val handler = Handler(Looper.getMainLooper())
        // Reloads delivery details 300 ms later on the main looper, so the reload runs only after
        // this callback has returned.
        handler.postDelayed({
            activity.loadDeliveryDetails()
        }, 300)
    }
}
