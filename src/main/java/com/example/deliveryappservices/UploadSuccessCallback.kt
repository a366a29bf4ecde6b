/*
 * After a photo upload succeeds, requests the file's download URL for PhotoUrlCallback and shows a
 * success toast.
 */
package com.example.deliveryappservices

import android.widget.Toast
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class UploadSuccessCallback(
    private val ref: StorageReference,
    private val activity: MapsActivity
) : (UploadTask.TaskSnapshot) -> Unit {
    
    override fun invoke(snapshot: UploadTask.TaskSnapshot) {
        // Get the download URL
        ref.downloadUrl.addOnSuccessListener(PhotoUrlCallback(activity))

        // The toast shows at once, before the download URL has been fetched.
        Toast.makeText(
            activity,
            activity.getString(R.string.photo_uploaded_successfully),
            Toast.LENGTH_SHORT
        ).show()
    }
}
