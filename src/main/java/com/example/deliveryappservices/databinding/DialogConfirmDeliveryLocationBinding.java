/*
 * Gives typed access to the four views of the delivery-location confirmation dialog: an address
 * text plus cancel, confirm-save and search-again buttons on a card root. Both inflate overloads
 * end in bind. bind looks up each view by id and builds the binding only when all four exist. If
 * one is missing, bind throws NullPointerException naming the first one absent.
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

public final class DialogConfirmDeliveryLocationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirmSave;

  @NonNull
  public final MaterialButton btnSearchAgain;

  private DialogConfirmDeliveryLocationBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView addressText, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirmSave, @NonNull MaterialButton btnSearchAgain) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.btnCancel = btnCancel;
    this.btnConfirmSave = btnConfirmSave;
    this.btnSearchAgain = btnSearchAgain;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmDeliveryLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unused and gives nothing to attach to, so
    // attachToParent is fixed to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmDeliveryLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_confirm_delivery_location, parent, false);
    // This needs a non-null parent whenever attachToParent is true, or it throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmDeliveryLocationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // addressText is checked first, then the three buttons alphabetically. If both addressText and
    // btnSearchAgain are missing, only addressText is reported.
    missingId: {
      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirmSave;
      MaterialButton btnConfirmSave = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSave == null) {
        break missingId;
      }

      id = R.id.btnSearchAgain;
      MaterialButton btnSearchAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchAgain == null) {
        break missingId;
      }

      // The cast needs the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException even when all four children were found.
      return new DialogConfirmDeliveryLocationBinding((MaterialCardView) rootView, addressText,
          btnCancel, btnConfirmSave, btnSearchAgain);
    }
    // getResourceName expands the failed id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
