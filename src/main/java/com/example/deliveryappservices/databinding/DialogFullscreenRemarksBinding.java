/*
 * Ties the views of the dialog_fullscreen_remarks layout to typed fields: the apply and cancel
 * buttons, the remarks input with its wrapping layout, and the title. Both inflate overloads end
 * in bind. bind looks up each view in a fixed order and builds the immutable holder only when all
 * five exist; otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogFullscreenRemarksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText fullscreenRemarksInput;

  @NonNull
  public final TextInputLayout fullscreenRemarksLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Reached only from bind after every lookup has succeeded, so no field ever holds null.
   */
  private DialogFullscreenRemarksBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton applyButton, @NonNull MaterialButton cancelButton,
      @NonNull TextInputEditText fullscreenRemarksInput,
      @NonNull TextInputLayout fullscreenRemarksLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.fullscreenRemarksInput = fullscreenRemarksInput;
    this.fullscreenRemarksLayout = fullscreenRemarksLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullscreenRemarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullscreenRemarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflation never attaches the view, while the parent still supplies layout
    // parameters to the root. Attaching is done once below, and asking for it with a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fullscreen_remarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullscreenRemarksBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Example: if both buttons are found but fullscreenRemarksInput is not, id still holds
    // R.id.fullscreenRemarksInput at the break. The message then names that view, and the later
    // lookups never run.
    missingId: {
      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fullscreenRemarksInput;
      TextInputEditText fullscreenRemarksInput = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenRemarksInput == null) {
        break missingId;
      }

      id = R.id.fullscreenRemarksLayout;
      TextInputLayout fullscreenRemarksLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenRemarksLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogFullscreenRemarksBinding((LinearLayout) rootView, applyButton, cancelButton,
          fullscreenRemarksInput, fullscreenRemarksLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
