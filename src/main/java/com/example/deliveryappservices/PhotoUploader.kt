package com.example.deliveryappservices

import android.net.Uri
import android.util.Log
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.tasks.await
import java.util.UUID

/**
 * Uploads each photo in [uploadUris] to Firebase Storage under a
 * unique per-photo path scoped to [activity]'s deliveryId. A single photo
 * failing to upload is logged and skipped rather than aborting the whole
 * batch — run() returns whatever download URLs were successfully obtained,
 * which the caller then decides how to handle (see UploadSuccessHandler).
 */
internal class PhotoUploader(
    private val uploadUris: List<Uri>,
    private val activity: DeliveryProofActivity
) {

    /**
     * Photos upload one at a time in list order; the result keeps that order minus any failures,
     * so a result index may not match its uploadUris index.
     */
    suspend fun run(): List<String> {
        val uploadedUrls = mutableListOf<String>()
        val storage = FirebaseStorage.getInstance()

        uploadUris.forEachIndexed { index, uri ->
            try {
                // Create unique filename with timestamp, index, and random UUID
                val timestamp = System.currentTimeMillis()
                val uniqueId = UUID.randomUUID().toString().take(8)
                // Produces names like "<millis>_2_<first 8 UUID chars>.jpg"; index and UUID keep
                // names distinct when two photos share a millisecond.
                val fileName = "${timestamp}_${index}_${uniqueId}.jpg"

                val storageRef = storage.reference
                    .child("delivery_proofs/${activity.deliveryId}/$fileName")

                Log.d("DeliveryProof", "📤 Uploading photo ${index + 1}/${uploadUris.size}...")

                // Upload the image
                val uploadTask = storageRef.putFile(uri)

                try {
                    uploadTask.await()

                    // The download URL is requested only after the upload completes; if either
                    // step fails, the photo contributes no URL.
                    val downloadUrl = storageRef.downloadUrl.await()
                    uploadedUrls.add(downloadUrl.toString())

                    Log.d("DeliveryProof", "✅ Uploaded photo ${index + 1}/${uploadUris.size}")
                } catch (e: Exception) {
                    Log.e("DeliveryProof", "❌ Upload failed for photo ${index + 1}: ${e.message}")
                }

            } catch (e: Exception) {
                Log.e("DeliveryProof", "Error with photo ${index + 1}: ${e.message}")
            }
        }

        return uploadedUrls
    }
}
