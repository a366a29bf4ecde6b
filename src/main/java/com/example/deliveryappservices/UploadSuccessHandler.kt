package com.example.deliveryappservices

import android.net.Uri
import android.util.Log

/**
 * Fires once the upload coroutine returns: if at least one photo uploaded,
 * calls updateDeliveryStatus() with the returned [uploadedUrls] and
 * [userRemark]; if every photo failed, calls resetSubmissionState()
 * asking the rider to retry.
 */
internal class UploadSuccessHandler(
    private val uploadedUrls: List<String>,
    private val uploadUris: List<Uri>,
    private val activity: DeliveryProofActivity,
    private val userRemark: String
) {

    fun run() {
        // One successful upload is enough to continue; with 2 of 3 uploaded, only those 2 URLs are
        // saved and the failed photo is dropped.
        if (uploadedUrls.isNotEmpty()) {
            // uploadUris is used only for this count.
            Log.d("DeliveryProof", "📊 Successfully uploaded ${uploadedUrls.size}/${uploadUris.size} photos")
            activity.updateDeliveryStatus(uploadedUrls, userRemark)
        } else {
            Log.e("DeliveryProof", "❌ All photos failed to upload")
            activity.resetSubmissionState("Photo upload failed. Please check your connection and try again.")
        }
    }
}
