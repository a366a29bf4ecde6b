/*
 * Gives typed access to the six views of the approve-user confirmation dialog: a title, a message,
 * user info and role texts, and cancel and confirm buttons on a card root. Both inflate overloads
 * funnel into bind. bind resolves each view by id below the given root and returns a binding only
 * when all six are present. If any is missing, bind throws instead of returning a partly filled
 * object. getRoot returns the card.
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

public final class DialogConfirmApproveUserBinding implements ViewBinding {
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
  public final TextView userInfoText;

  @NonNull
  public final TextView userRoleText;

  /**
   * The constructor is private, so a binding can only be obtained through bind, which has already
   * checked each argument.
   */
  private DialogConfirmApproveUserBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull TextView confirmMessageText, @NonNull TextView confirmTitleText,
      @NonNull TextView userInfoText, @NonNull TextView userRoleText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.confirmMessageText = confirmMessageText;
    this.confirmTitleText = confirmTitleText;
    this.userInfoText = userInfoText;
    this.userRoleText = userRoleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmApproveUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and gives nothing to attach to,
    // so attachToParent is fixed to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmApproveUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attachToParent is honoured by hand below. This keeps
    // the return value the inflated card rather than the parent. A non-null parent is still used
    // for layout params.
    View root = inflater.inflate(R.layout.dialog_confirm_approve_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmApproveUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run in field order and stop at the first gap. If confirmTitleText is missing, the
    // exception text is "Missing required view with ID: " followed by a resource name ending in
    // id/confirmTitleText, and userInfoText and userRoleText are never searched.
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

      id = R.id.userInfoText;
      TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoText == null) {
        break missingId;
      }

      id = R.id.userRoleText;
      TextView userRoleText = ViewBindings.findChildViewById(rootView, id);
      if (userRoleText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a MaterialCardView, or ClassCastException is thrown.
      return new DialogConfirmApproveUserBinding((MaterialCardView) rootView, btnCancel, btnConfirm,
          confirmMessageText, confirmTitleText, userInfoText, userRoleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
