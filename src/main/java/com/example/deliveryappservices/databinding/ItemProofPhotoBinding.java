/*
 * Binds the proof-photo row, a LinearLayout holding an image view and a MaterialButton. inflate
 * creates item_proof_photo and passes its root to bind. bind resolves the image and then the
 * button, and returns a holder with fixed references to both. A missing child throws instead of
 * returning a partial holder.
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
import com.google.android.material.button.MaterialButton;

public final class ItemProofPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView photoImageView;

  /**
   * The view under viewFullButton must be a MaterialButton or a subclass. The generic lookup
   * result is assigned without an explicit check, so a plain Button would fail there with
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton viewFullButton;

  private ItemProofPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView photoImageView, @NonNull MaterialButton viewFullButton) {
    this.rootView = rootView;
    this.photoImageView = photoImageView;
    this.viewFullButton = viewFullButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProofPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no attachment and no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProofPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView below requires a non-null parent when
    // attaching.
    View root = inflater.inflate(R.layout.item_proof_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProofPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If the image is found but the button is not, id still holds R.id.viewFullButton when the
    // block exits, and that name goes into the message.
    missingId: {
      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.viewFullButton;
      MaterialButton viewFullButton = ViewBindings.findChildViewById(rootView, id);
      if (viewFullButton == null) {
        break missingId;
      }

      return new ItemProofPhotoBinding((LinearLayout) rootView, photoImageView, viewFullButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
