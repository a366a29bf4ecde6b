/*
 * Gives typed access to the views of the cancel-delivery dialog: a card root holding a title, a
 * message and two buttons. Both inflate overloads end in bind. bind can also be called on a view
 * that is already inflated. bind looks up all four children by id and builds the object only when
 * every one is found, and throws otherwise, so no field of a returned binding is ever null.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogCancelDeliveryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancelDelivery;

  @NonNull
  public final MaterialButton btnKeepDelivery;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogCancelDeliveryBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancelDelivery, @NonNull MaterialButton btnKeepDelivery,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnCancelDelivery = btnCancelDelivery;
    this.btnKeepDelivery = btnKeepDelivery;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and attaching is done by hand below. This way the
    // value returned here is always the inflated root, not the parent. A non-null parent still
    // supplies the layout params for the root.
    View root = inflater.inflate(R.layout.dialog_cancel_delivery, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true, or it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelDeliveryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCancelDelivery;
      MaterialButton btnCancelDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDelivery == null) {
        break missingId;
      }

      id = R.id.btnKeepDelivery;
      MaterialButton btnKeepDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnKeepDelivery == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here, even after every child was found.
      return new DialogCancelDeliveryBinding((MaterialCardView) rootView, btnCancelDelivery,
          btnKeepDelivery, dialogMessage, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
