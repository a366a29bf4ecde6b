/*
 * Gives typed access to the six views of the role-change confirmation dialog: title, message, user
 * info and role-change texts, plus cancel and confirm buttons on a card root. Both inflate
 * overloads funnel into bind. bind resolves each view by id below the given root and returns a
 * binding only when all six exist. Several ids here, such as btnCancel, btnConfirm and
 * userInfoText, are also used by other dialog bindings. Lookups are confined to each binding's own
 * root, so they do not clash.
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

public final class DialogConfirmRoleChangeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextView confirmMessageText;

  @NonNull
  public final TextView confirmTitleText;

  @NonNull
  public final TextView roleChangeText;

  @NonNull
  public final TextView userInfoText;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked each
   * argument.
   */
  private DialogConfirmRoleChangeBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull TextView confirmMessageText, @NonNull TextView confirmTitleText,
      @NonNull TextView roleChangeText, @NonNull TextView userInfoText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.confirmMessageText = confirmMessageText;
    this.confirmTitleText = confirmTitleText;
    this.roleChangeText = roleChangeText;
    this.userInfoText = userInfoText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmRoleChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and nothing to attach to, so
    // attachToParent is fixed to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmRoleChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_confirm_role_change, parent, false);
    // This needs a non-null parent whenever attachToParent is true, or it throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmRoleChangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Six lookups run in alphabetical id order. If roleChangeText and userInfoText are both
    // absent, the exception names roleChangeText and the last lookup is skipped.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.confirmMessageText;
      TextView confirmMessageText = ViewBindings.findChildViewById(rootView, id);
      if (confirmMessageText == null) {
        break missingId;
      }

      id = R.id.confirmTitleText;
      TextView confirmTitleText = ViewBindings.findChildViewById(rootView, id);
      if (confirmTitleText == null) {
        break missingId;
      }

      id = R.id.roleChangeText;
      TextView roleChangeText = ViewBindings.findChildViewById(rootView, id);
      if (roleChangeText == null) {
        break missingId;
      }

      id = R.id.userInfoText;
      TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a MaterialCardView, or ClassCastException is thrown.
      return new DialogConfirmRoleChangeBinding((MaterialCardView) rootView, btnCancel, btnConfirm,
          confirmMessageText, confirmTitleText, roleChangeText, userInfoText);
    }
    // id still holds the failed lookup, so the message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
