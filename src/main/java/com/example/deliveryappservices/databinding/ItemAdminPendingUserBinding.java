/*
 * Gives typed access to the five required children of the item_admin_pending_user layout, whose
 * root is a MaterialCardView: two MaterialButtons and three TextViews. inflate creates the view
 * and passes it to bind; bind can also be called on a view that already exists. The constructor
 * runs only after all five children are found, and a missing one raises a NullPointerException
 * naming it.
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

public final class ItemAdminPendingUserBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final MaterialButton rejectButton;

  /**
   * Private, so a binding can only come from bind. The two buttons and three texts are passed in
   * the same order as they are looked up.
   */
  private ItemAdminPendingUserBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton approveButton, @NonNull TextView emailText,
      @NonNull TextView nameText, @NonNull TextView phoneText, @NonNull MaterialButton rejectButton) {
    this.rootView = rootView;
    this.approveButton = approveButton;
    this.emailText = emailText;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.rejectButton = rejectButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminPendingUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card with no parent, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminPendingUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for layout params; adding to
    // parent happens below, and only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_admin_pending_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminPendingUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first null. If approveButton and rejectButton are both absent, id still
    // holds approveButton's id when control leaves the block.
    missingId: {
      id = R.id.approveButton;
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      MaterialButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      // Casting the root to MaterialCardView throws ClassCastException if the layout's root is a
      // different type.
      return new ItemAdminPendingUserBinding((MaterialCardView) rootView, approveButton, emailText,
          nameText, phoneText, rejectButton);
    }
    // The missing view is reported by its full resource name rather than by the bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
