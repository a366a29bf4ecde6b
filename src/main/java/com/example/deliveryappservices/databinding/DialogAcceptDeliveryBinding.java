/*
 * Binds the views of the dialog_accept_delivery layout to typed fields. The inflate overloads
 * inflate the layout and pass its root to bind. bind fetches the buttons and text views by id and
 * returns a binding whose root is the MaterialCardView. If a view is absent, it throws naming the
 * first absent id. The binding only holds references; listeners and text are set by its callers.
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

public final class DialogAcceptDeliveryBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so bind's cast requires the layout root to be one.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAcceptDelivery;

  @NonNull
  public final MaterialButton btnKeepDelivery;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogAcceptDeliveryBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnAcceptDelivery, @NonNull MaterialButton btnKeepDelivery,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnAcceptDelivery = btnAcceptDelivery;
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
  public static DialogAcceptDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root for bind. A true
    // attachToParent needs a non-null parent, since the view is added by hand.
    View root = inflater.inflate(R.layout.dialog_accept_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAcceptDeliveryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The lookups run in a fixed order. When more than one view is absent, the first one reached
    // decides the reported id.
    missingId: {
      id = R.id.btnAcceptDelivery;
      MaterialButton btnAcceptDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptDelivery == null) {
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

      // All four children were found by now. The only remaining failure is a ClassCastException if
      // the root is not a MaterialCardView.
      return new DialogAcceptDeliveryBinding((MaterialCardView) rootView, btnAcceptDelivery,
          btnKeepDelivery, dialogMessage, dialogTitle);
    }
    // For example, an absent dialogMessage leaves id as R.id.dialogMessage, whose resource name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
