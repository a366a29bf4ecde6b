package com.example.deliveryappservices

import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Called with the [metadata] (location + timestamp) for the captured [bitmap].
 *
 * Stores the metadata in the activity's photoMetadata map under
 * the current selectedPhotoIndex, hands the photo to processPhotoWithMap,
 * and shows a toast with the GPS coordinates (or a timestamp
 * fallback if no GPS position was available).
 */
internal class CameraLauncherPhotoResultHandler(
    private val activity: DeliveryProofActivity,
    private val bitmap: Bitmap,
    private val file: File
) : (DeliveryProofActivity.PhotoMetadata) -> Unit {

    /**
     * selectedPhotoIndex is read when this runs, so the metadata and processed photo go to
     * whatever slot is selected at that moment.
     */
    override fun invoke(metadata: DeliveryProofActivity.PhotoMetadata) {
        try {
            Log.d("DeliveryProof", "Processing photo with metadata: lat=${metadata.latitude}, lng=${metadata.longitude}")
            activity.photoMetadata[activity.selectedPhotoIndex] = metadata

            // Process with map
            activity.processPhotoWithMap(bitmap, metadata, activity.selectedPhotoIndex, file.name)

            // A fix with either coordinate exactly 0.0 counts as no GPS and gets the timestamp
            // message; %.6f follows the default locale's decimal separator.
            val message = if (metadata.latitude != 0.0 && metadata.longitude != 0.0) {
                "Photo enhanced with GPS + Google Maps: ${String.format("%.6f", metadata.latitude)}, ${String.format("%.6f", metadata.longitude)}"
            } else {
                "Photo enhanced with timestamp: ${SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(metadata.timestamp))}"
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            Log.e("DeliveryProof", "Error processing photo with map: ${e.message}")
        }
    }
}
