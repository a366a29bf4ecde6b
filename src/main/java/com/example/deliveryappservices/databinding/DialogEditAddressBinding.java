/*
 * Binds the edit-address dialog layout, rooted in a LinearLayout, to typed references for its
 * twelve child views. These are an address search field with its TextInputLayout and a
 * RecyclerView for results, five text views about the current address and the phone's location,
 * and four action buttons. inflate builds the tree from R.layout.dialog_edit_address and forwards
 * it to bind. bind resolves all twelve children by ID, stops at the first missing one, and hands
 * them to the private constructor. Each view is then exposed as a public final field; the binding
 * itself sets no listeners, adapters or text.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

/**
 * Clase generada automáticamente para el binding del layout dialog_edit_address.xml.
 */
public final class DialogEditAddressBinding implements ViewBinding {
    /**
     * The LinearLayout given to bind, kept private and exposed only through getRoot, which returns
     * it with its concrete type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The edit text and its TextInputLayout are separate fields, each located by its own ID in
     * bind. The binding does not derive one from the other.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText addressSearchEditText;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout addressSearchInputLayout;

    /**
     * Held only as a RecyclerView reference: nothing here sets an adapter or a layout manager on
     * it.
     */
    @NonNull
    public final RecyclerView addressSearchResults;

    @NonNull
    public final com.google.android.material.button.MaterialButton cancelButton;

    @NonNull
    public final TextView currentAddressText;

    @NonNull
    public final TextView currentPhoneAccuracyText;

    @NonNull
    public final TextView currentPhoneCoordinatesText;

    @NonNull
    public final TextView currentPhoneLocationText;

    @NonNull
    public final TextView currentPhoneTimestampText;

    @NonNull
    public final com.google.android.material.button.MaterialButton refreshLocationButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton updateAddressButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton useCurrentLocationButton;

    /**
     * Only stores references. All checking happens in bind before this runs, so every parameter is
     * non-null as annotated.
     */
    private DialogEditAddressBinding(
        @NonNull LinearLayout rootView,
        @NonNull com.google.android.material.textfield.TextInputEditText addressSearchEditText,
        @NonNull com.google.android.material.textfield.TextInputLayout addressSearchInputLayout,
        @NonNull RecyclerView addressSearchResults,
        @NonNull com.google.android.material.button.MaterialButton cancelButton,
        @NonNull TextView currentAddressText,
        @NonNull TextView currentPhoneAccuracyText,
        @NonNull TextView currentPhoneCoordinatesText,
        @NonNull TextView currentPhoneLocationText,
        @NonNull TextView currentPhoneTimestampText,
        @NonNull com.google.android.material.button.MaterialButton refreshLocationButton,
        @NonNull com.google.android.material.button.MaterialButton updateAddressButton,
        @NonNull com.google.android.material.button.MaterialButton useCurrentLocationButton
    ) {
        this.rootView = rootView;
        this.addressSearchEditText = addressSearchEditText;
        this.addressSearchInputLayout = addressSearchInputLayout;
        this.addressSearchResults = addressSearchResults;
        this.cancelButton = cancelButton;
        this.currentAddressText = currentAddressText;
        this.currentPhoneAccuracyText = currentPhoneAccuracyText;
        this.currentPhoneCoordinatesText = currentPhoneCoordinatesText;
        this.currentPhoneLocationText = currentPhoneLocationText;
        this.currentPhoneTimestampText = currentPhoneTimestampText;
        this.refreshLocationButton = refreshLocationButton;
        this.updateAddressButton = updateAddressButton;
        this.useCurrentLocationButton = useCurrentLocationButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root comes back without layout
        // parameters from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditAddressBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed so the root gets layout parameters generated by that parent, but
        // attach is false so the inflater returns the root itself rather than the parent. When
        // attachToParent is true, parent must not be null, since addView is called on it.
        View view = inflater.inflate(R.layout.dialog_edit_address, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The same bind used for views inflated elsewhere, so both entry points share one set of
        // checks.
        return bind(view);
    }

    @NonNull
    public static DialogEditAddressBinding bind(@NonNull View rootView) {
        // Lookups run in alphabetical order of the ID names, starting here, and the id variable
        // always holds the one being tried. If several views are missing, only the first in this
        // order is reported.
        int id = R.id.addressSearchEditText;
        com.google.android.material.textfield.TextInputEditText addressSearchEditText =
            (com.google.android.material.textfield.TextInputEditText) ViewBindings.findChildViewById(
                rootView, id);
        // findChildViewById returns null when no descendant under rootView has this ID, and that
        // is the only case this branch handles.
        if (addressSearchEditText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.addressSearchInputLayout;
        com.google.android.material.textfield.TextInputLayout addressSearchInputLayout =
            (com.google.android.material.textfield.TextInputLayout) ViewBindings.findChildViewById(
                rootView, id);
        if (addressSearchInputLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.addressSearchResults;
        // The layout must declare this view as the androidx RecyclerView or a subclass; otherwise
        // this cast throws ClassCastException before any null check.
        RecyclerView addressSearchResults = (RecyclerView) ViewBindings.findChildViewById(
            rootView, id);
        if (addressSearchResults == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.cancelButton;
        com.google.android.material.button.MaterialButton cancelButton =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (cancelButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.currentAddressText;
        TextView currentAddressText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (currentAddressText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.currentPhoneAccuracyText;
        // The four currentPhone text views are separate lookups with separate failures. A layout
        // that has the coordinates text but not the accuracy text still fails here.
        TextView currentPhoneAccuracyText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (currentPhoneAccuracyText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.currentPhoneCoordinatesText;
        TextView currentPhoneCoordinatesText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (currentPhoneCoordinatesText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.currentPhoneLocationText;
        TextView currentPhoneLocationText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (currentPhoneLocationText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.currentPhoneTimestampText;
        TextView currentPhoneTimestampText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (currentPhoneTimestampText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.refreshLocationButton;
        com.google.android.material.button.MaterialButton refreshLocationButton =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (refreshLocationButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.updateAddressButton;
        com.google.android.material.button.MaterialButton updateAddressButton =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (updateAddressButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Last of the twelve lookups. Reaching the constructor below means every earlier check
        // passed.
        id = R.id.useCurrentLocationButton;
        com.google.android.material.button.MaterialButton useCurrentLocationButton =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (useCurrentLocationButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root must be a LinearLayout for this cast to succeed. A layout whose root is any
        // other ViewGroup fails here after every child was found.
        return new DialogEditAddressBinding((LinearLayout) rootView, addressSearchEditText,
            addressSearchInputLayout, addressSearchResults, cancelButton, currentAddressText,
            currentPhoneAccuracyText, currentPhoneCoordinatesText, currentPhoneLocationText,
            currentPhoneTimestampText, refreshLocationButton, updateAddressButton,
            useCurrentLocationButton);
    }
}
