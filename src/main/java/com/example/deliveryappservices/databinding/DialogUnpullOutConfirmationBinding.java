/*
 * Maps the dialog_unpull_out_confirmation layout to typed fields: btnCancel and btnUnpullOut plus
 * address, order number and recipient text views. inflate produces the tree, and bind searches it
 * for each view in a set order. bind returns the holder only when all five are found, and
 * otherwise throws a NullPointerException that names the first ID not found.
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

public final class DialogUnpullOutConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnUnpullOut;

  @NonNull
  public final TextView deliveryAddress;

  @NonNull
  public final TextView deliveryOrderNumber;

  @NonNull
  public final TextView deliveryRecipient;

  /**
   * Only bind calls this, after every lookup has returned a view, so all fields are non-null.
   */
  private DialogUnpullOutConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnUnpullOut,
      @NonNull TextView deliveryAddress, @NonNull TextView deliveryOrderNumber,
      @NonNull TextView deliveryRecipient) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUnpullOut = btnUnpullOut;
    this.deliveryAddress = deliveryAddress;
    this.deliveryOrderNumber = deliveryOrderNumber;
    this.deliveryRecipient = deliveryRecipient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnpullOutConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout parameters; the caller places getRoot() into
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnpullOutConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The root is added to parent only when attachToParent
    // is true, and that case requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_unpull_out_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnpullOutConfirmationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Example: if btnCancel, btnUnpullOut and deliveryAddress are found but deliveryOrderNumber is
    // not, id equals R.id.deliveryOrderNumber at the break. deliveryRecipient is then never looked
    // up.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUnpullOut;
      MaterialButton btnUnpullOut = ViewBindings.findChildViewById(rootView, id);
      if (btnUnpullOut == null) {
        break missingId;
      }

      id = R.id.deliveryAddress;
      TextView deliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddress == null) {
        break missingId;
      }

      id = R.id.deliveryOrderNumber;
      TextView deliveryOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOrderNumber == null) {
        break missingId;
      }

      id = R.id.deliveryRecipient;
      TextView deliveryRecipient = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRecipient == null) {
        break missingId;
      }

      return new DialogUnpullOutConfirmationBinding((LinearLayout) rootView, btnCancel,
          btnUnpullOut, deliveryAddress, deliveryOrderNumber, deliveryRecipient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
