/*
 * Holds the views of the dialog_pull_out_confirmation layout: cancel and pull-out buttons plus
 * three text views for a delivery's address, order number and recipient. The holder is created
 * through inflate or bind, but either way it exists only once bind has found all five views. The
 * first missing view stops construction with a NullPointerException naming its ID.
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

public final class DialogPullOutConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnPullOut;

  @NonNull
  public final TextView deliveryAddress;

  @NonNull
  public final TextView deliveryOrderNumber;

  @NonNull
  public final TextView deliveryRecipient;

  /**
   * Private so that every instance comes from bind, with all views already checked to be present.
   */
  private DialogPullOutConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnPullOut,
      @NonNull TextView deliveryAddress, @NonNull TextView deliveryOrderNumber,
      @NonNull TextView deliveryRecipient) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPullOut = btnPullOut;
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
  public static DialogPullOutConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root stays detached until the
    // caller adds it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPullOutConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach the view. When attachToParent is true, the root is added to
    // parent just below instead, which needs a non-null parent or a NullPointerException follows.
    View root = inflater.inflate(R.layout.dialog_pull_out_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPullOutConfirmationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in field order. With btnCancel present and btnPullOut missing, the break leaves
    // id at R.id.btnPullOut, and the three text views are never searched for.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnPullOut;
      MaterialButton btnPullOut = ViewBindings.findChildViewById(rootView, id);
      if (btnPullOut == null) {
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

      return new DialogPullOutConfirmationBinding((LinearLayout) rootView, btnCancel, btnPullOut,
          deliveryAddress, deliveryOrderNumber, deliveryRecipient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
