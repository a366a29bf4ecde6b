/*
 * Binds the full-screen photo dialog layout, rooted in a LinearLayout, to a close MaterialButton,
 * the ImageView showing the photo and a TextView for photo details. inflate builds the tree from
 * R.layout.dialog_full_screen_photo and hands it to bind. bind requires all three children and
 * otherwise throws a NullPointerException naming the missing ID.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

/**
 * Clase generada automáticamente para el binding del layout dialog_full_screen_photo.xml.
 */
public final class DialogFullScreenPhotoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;

    @NonNull
    public final ImageView fullScreenPhotoView;

    @NonNull
    public final TextView photoInfoText;

    /**
     * Private, so instances come only from bind after all three views were found and cast.
     */
    private DialogFullScreenPhotoBinding(
        @NonNull LinearLayout rootView,
        @NonNull com.google.android.material.button.MaterialButton closeButton,
        @NonNull ImageView fullScreenPhotoView,
        @NonNull TextView photoInfoText
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.fullScreenPhotoView = fullScreenPhotoView;
        this.photoInfoText = photoInfoText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFullScreenPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFullScreenPhotoBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attach false and then attaches through addView when requested, so bind
        // gets the root itself. A true attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.dialog_full_screen_photo, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogFullScreenPhotoBinding bind(@NonNull View rootView) {
        // closeButton is checked first. If it and photoInfoText are both missing, only closeButton
        // is named in the exception.
        int id = R.id.closeButton;
        com.google.android.material.button.MaterialButton closeButton =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (closeButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.fullScreenPhotoView;
        ImageView fullScreenPhotoView = (ImageView) ViewBindings.findChildViewById(
            rootView, id);
        if (fullScreenPhotoView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.photoInfoText;
        TextView photoInfoText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (photoInfoText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root must be a LinearLayout for this cast to succeed. A root of another type throws
        // ClassCastException after the three children were found.
        return new DialogFullScreenPhotoBinding((LinearLayout) rootView, closeButton,
            fullScreenPhotoView, photoInfoText);
    }
}
