/*
 * Binds the full-image dialog layout, a LinearLayout root holding one ImageView, so callers get
 * that image view as a typed field. inflate reads R.layout.dialog_full_image and passes the tree
 * to bind. bind throws a NullPointerException naming the ID if fullImageView is absent.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

/**
 * Clase generada automáticamente para el binding del layout dialog_full_image.xml.
 */
public final class DialogFullImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView fullImageView;

    private DialogFullImageBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView fullImageView
    ) {
        this.rootView = rootView;
        this.fullImageView = fullImageView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFullImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFullImageBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with the parent but without attaching, then calling addView only when asked,
        // means bind always receives the inflated root. attachToParent true needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.dialog_full_image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogFullImageBinding bind(@NonNull View rootView) {
        int id = R.id.fullImageView;
        ImageView fullImageView = (ImageView) ViewBindings.findChildViewById(
            rootView, id);
        if (fullImageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new DialogFullImageBinding((LinearLayout) rootView, fullImageView);
    }
}
