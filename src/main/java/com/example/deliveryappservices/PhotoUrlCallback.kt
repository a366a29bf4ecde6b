/*
 * Hands a photo's download URL, as a string, to the activity's delivered-status update.
 */
package com.example.deliveryappservices

import android.net.Uri

class PhotoUrlCallback(
    private val activity: MapsActivity
) : (Uri) -> Unit {
    
    override fun invoke(downloadUrl: Uri) {
        activity.updateDeliveryStatusToDelivered(downloadUrl.toString())
    }
}
