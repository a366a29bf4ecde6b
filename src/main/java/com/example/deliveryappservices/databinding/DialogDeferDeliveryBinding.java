/*
 * Binds the defer-delivery dialog layout to typed references for its two buttons and its title and
 * message texts, with a MaterialCardView as the root. The inflate overloads build the view tree
 * from R.layout.dialog_defer_delivery and pass it to bind. bind looks up each child by ID and
 * fails fast on any that is absent. The found views are stored in final fields that callers read
 * directly.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

/**
 * Clase generada automáticamente para el binding del layout dialog_defer_delivery.xml.
 */
public final class DialogDeferDeliveryBinding implements ViewBinding {
    /**
     * Holds the view given to bind, cast to MaterialCardView there, so getRoot can return it with
     * its concrete type instead of plain View.
     */
    @NonNull
    private final com.google.android.material.card.MaterialCardView rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnDeferDelivery;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnKeepDelivery;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    private DialogDeferDeliveryBinding(
        @NonNull com.google.android.material.card.MaterialCardView rootView,
        @NonNull com.google.android.material.button.MaterialButton btnDeferDelivery,
        @NonNull com.google.android.material.button.MaterialButton btnKeepDelivery,
        @NonNull TextView dialogMessage,
        @NonNull TextView dialogTitle
    ) {
        this.rootView = rootView;
        this.btnDeferDelivery = btnDeferDelivery;
        this.btnKeepDelivery = btnKeepDelivery;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
    }

    @NonNull
    public com.google.android.material.card.MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeferDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflated root gets no layout parameters from a container and is
        // never attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeferDeliveryBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with the parent but with attach false makes the parent generate the root's
        // layout parameters, while bind still receives the inflated root itself. When
        // attachToParent is true the parent must be non-null, because addView is then called on
        // it.
        View view = inflater.inflate(R.layout.dialog_defer_delivery, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogDeferDeliveryBinding bind(@NonNull View rootView) {
        // The id variable is reused for each lookup so the error branch names exactly the ID that
        // failed. Lookups run in a fixed order, and the first missing view ends bind.
        int id = R.id.btnDeferDelivery;
        com.google.android.material.button.MaterialButton btnDeferDelivery =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (btnDeferDelivery == null) {
            // For example, a layout lacking btnDeferDelivery gives "Missing required view with ID:
            // " followed by the full resource name that getResourceName returns, in
            // package:type/entry form.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.btnKeepDelivery;
        com.google.android.material.button.MaterialButton btnKeepDelivery =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (btnKeepDelivery == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.dialogMessage;
        TextView dialogMessage = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (dialogMessage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.dialogTitle;
        TextView dialogTitle = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (dialogTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root must itself be a MaterialCardView. Any other root type fails this cast with a
        // ClassCastException, even after all four children were found.
        return new DialogDeferDeliveryBinding((com.google.android.material.card.MaterialCardView) rootView,
            btnDeferDelivery, btnKeepDelivery, dialogMessage, dialogTitle);
    }
}
