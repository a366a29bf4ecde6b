/*
 * Binds the full-screen map dialog layout, rooted in a FrameLayout, to typed references for its
 * nine child views. These are a Google Maps MapView, a pin ImageView, a LinearLayout of top
 * controls, three text views for instructions and the selected address and coordinates, a
 * center-on-GPS ImageButton, and close and confirm MaterialButtons. Both inflate overloads funnel
 * into bind, which resolves the nine children by ID in a fixed order and throws on the first
 * missing one. The MapView is only located and cast here; this class makes no map calls of its
 * own.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

/**
 * Clase generada automáticamente para el binding del layout dialog_full_screen_map.xml.
 */
public final class DialogFullScreenMapBinding implements ViewBinding {
    /**
     * Private and returned by getRoot as a FrameLayout, the type enforced by the cast at the end
     * of bind.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * A plain ImageButton, unlike the two MaterialButtons. The layout must declare it as
     * ImageButton or a subclass for bind's cast to pass.
     */
    @NonNull
    public final ImageButton centerOnGpsButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeMapButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton confirmLocationButton;

    /**
     * The Play services MapView. As a MapView it needs its lifecycle methods forwarded by whoever
     * owns this binding before it shows a map.
     */
    @NonNull
    public final com.google.android.gms.maps.MapView fullScreenMapView;

    @NonNull
    public final TextView mapInstructionsText;

    @NonNull
    public final TextView selectedAddressText;

    @NonNull
    public final TextView selectedCoordinatesText;

    @NonNull
    public final ImageView staticPinView;

    @NonNull
    public final LinearLayout topControlsContainer;

    /**
     * Private, so every instance passes through bind's null checks first.
     */
    private DialogFullScreenMapBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageButton centerOnGpsButton,
        @NonNull com.google.android.material.button.MaterialButton closeMapButton,
        @NonNull com.google.android.material.button.MaterialButton confirmLocationButton,
        @NonNull com.google.android.gms.maps.MapView fullScreenMapView,
        @NonNull TextView mapInstructionsText,
        @NonNull TextView selectedAddressText,
        @NonNull TextView selectedCoordinatesText,
        @NonNull ImageView staticPinView,
        @NonNull LinearLayout topControlsContainer
    ) {
        this.rootView = rootView;
        this.centerOnGpsButton = centerOnGpsButton;
        this.closeMapButton = closeMapButton;
        this.confirmLocationButton = confirmLocationButton;
        this.fullScreenMapView = fullScreenMapView;
        this.mapInstructionsText = mapInstructionsText;
        this.selectedAddressText = selectedAddressText;
        this.selectedCoordinatesText = selectedCoordinatesText;
        this.staticPinView = staticPinView;
        this.topControlsContainer = topControlsContainer;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFullScreenMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), so the root is neither attached nor given
        // parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFullScreenMapBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is used only to generate layout parameters for the root. Attaching happens
        // through addView so that bind always gets the inflated root, and a true attachToParent
        // requires a non-null parent.
        View view = inflater.inflate(R.layout.dialog_full_screen_map, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogFullScreenMapBinding bind(@NonNull View rootView) {
        // The id variable is reassigned before each lookup so every error branch reports the ID
        // just tried. A view with the right ID but the wrong class fails its cast with
        // ClassCastException instead.
        int id = R.id.centerOnGpsButton;
        ImageButton centerOnGpsButton = (ImageButton) ViewBindings.findChildViewById(
            rootView, id);
        if (centerOnGpsButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.closeMapButton;
        com.google.android.material.button.MaterialButton closeMapButton =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (closeMapButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.confirmLocationButton;
        com.google.android.material.button.MaterialButton confirmLocationButton =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (confirmLocationButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Finding and casting the MapView here creates no map state. It is treated like any other
        // required child.
        id = R.id.fullScreenMapView;
        com.google.android.gms.maps.MapView fullScreenMapView =
            (com.google.android.gms.maps.MapView) ViewBindings.findChildViewById(
                rootView, id);
        if (fullScreenMapView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.mapInstructionsText;
        TextView mapInstructionsText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (mapInstructionsText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.selectedAddressText;
        TextView selectedAddressText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (selectedAddressText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.selectedCoordinatesText;
        TextView selectedCoordinatesText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (selectedCoordinatesText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.staticPinView;
        ImageView staticPinView = (ImageView) ViewBindings.findChildViewById(
            rootView, id);
        if (staticPinView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Example: if only topControlsContainer is absent, the eight earlier views are found, and
        // the exception names the resource of R.id.topControlsContainer.
        id = R.id.topControlsContainer;
        LinearLayout topControlsContainer = (LinearLayout) ViewBindings.findChildViewById(
            rootView, id);
        if (topControlsContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root must be a FrameLayout, or this cast throws ClassCastException. The argument
        // order must match the constructor's parameters; the three TextView arguments share a type
        // and would compile in any order.
        return new DialogFullScreenMapBinding((FrameLayout) rootView, centerOnGpsButton,
            closeMapButton, confirmLocationButton, fullScreenMapView, mapInstructionsText,
            selectedAddressText, selectedCoordinatesText, staticPinView, topControlsContainer);
    }
}
