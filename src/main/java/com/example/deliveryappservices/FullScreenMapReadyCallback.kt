/*
 * Adapts the map picker's inputs to OnMapReadyCallback. getMapAsync needs an object, so the
 * picker's views and shared boxes are fixed in the constructor and passed on unchanged when the
 * map arrives. Nothing runs before onMapReady. The argument order must match onMapReadyAction's
 * parameters, with googleMap last, and dialogRef lets the later confirm handler dismiss the dialog
 * that opened the picker.
 */
package com.example.deliveryappservices

import android.app.Dialog
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.example.deliveryappservices.models.AddressSearchResult
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

/**
 * Keeps the values captured when the map was requested and passes them, with the ready map, to
 * MapsActivity.onMapReadyAction.
 */
class FullScreenMapReadyCallback(
    private val selectedFromMap: Ref.ObjectRef<AddressSearchResult?>,
    private val activity: MapsActivity,
    private val latLng: LatLng,
    private val centerOnGpsButton: ImageButton,
    private val dialogRef: Ref.ObjectRef<Dialog>,
    private val confirmLocationButton: MaterialButton,
    private val selectedAddressText: TextView,
    private val selectedCoordinatesText: TextView,
    private val staticPinView: ImageView
) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        // Both Ref.ObjectRef boxes are shared by reference, so the callee sees values written
        // after capture.
        MapsActivity.onMapReadyAction(selectedFromMap, activity, latLng, centerOnGpsButton, dialogRef, confirmLocationButton, selectedAddressText, selectedCoordinatesText, staticPinView, googleMap)
    }
}
