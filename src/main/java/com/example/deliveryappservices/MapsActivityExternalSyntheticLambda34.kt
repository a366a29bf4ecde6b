package com.example.deliveryappservices

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

/**
 * Keeps the values captured when the map was requested and passes them, with the ready map, to
 * MapsActivity.onMapReadyAction.
 */
class MapsActivityExternalSyntheticLambda34(
    private val firstRef: Ref.ObjectRef<*>,
    private val activity: MapsActivity,
    private val latLng: LatLng,
    private val imageButton: ImageButton,
    private val secondRef: Ref.ObjectRef<*>,
    private val materialButton: MaterialButton,
    private val firstTextView: TextView,
    private val secondTextView: TextView,
    private val imageView: ImageView
) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        // Both Ref.ObjectRef boxes are shared by reference, so the callee sees values written
        // after capture.
        MapsActivity.onMapReadyAction(firstRef, activity, latLng, imageButton, secondRef, materialButton, firstTextView, secondTextView, imageView, googleMap)
    }
}
