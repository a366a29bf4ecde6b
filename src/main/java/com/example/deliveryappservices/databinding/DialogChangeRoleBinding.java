/*
 * Gives typed access to the eleven child views of the change-role dialog: a title, user name and
 * email texts, a current-role label, an inner card, a radio group with three role buttons, and
 * cancel and change buttons. Both inflate overloads end in bind. bind must find every one of those
 * eleven ids below the root before it builds anything, and it throws on the first one that is
 * absent. The radio group and each of its buttons are held as separate fields, so callers can
 * reach either the group or a single button directly.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogChangeRoleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnChangeRole;

  @NonNull
  public final TextView currentRoleText;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RadioButton roleAdmin;

  @NonNull
  public final RadioButton roleManager;

  @NonNull
  public final RadioGroup roleRadioGroup;

  @NonNull
  public final RadioButton roleRider;

  @NonNull
  public final TextView userEmailText;

  /**
   * This card is found by id like any other child and is a separate view from rootView. rootView
   * is the layout root itself and is never looked up by id.
   */
  @NonNull
  public final MaterialCardView userInfoContainer;

  @NonNull
  public final TextView userNameText;

  private DialogChangeRoleBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnChangeRole,
      @NonNull TextView currentRoleText, @NonNull TextView dialogTitle,
      @NonNull RadioButton roleAdmin, @NonNull RadioButton roleManager,
      @NonNull RadioGroup roleRadioGroup, @NonNull RadioButton roleRider,
      @NonNull TextView userEmailText, @NonNull MaterialCardView userInfoContainer,
      @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChangeRole = btnChangeRole;
    this.currentRoleText = currentRoleText;
    this.dialogTitle = dialogTitle;
    this.roleAdmin = roleAdmin;
    this.roleManager = roleManager;
    this.roleRadioGroup = roleRadioGroup;
    this.roleRider = roleRider;
    this.userEmailText = userEmailText;
    this.userInfoContainer = userInfoContainer;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and gives nothing to attach to,
    // so attachToParent is fixed to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_role, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true, or it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeRoleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The eleven lookups run in alphabetical id order, so the exception names the alphabetically
    // first missing view. For example, with both roleRider and roleAdmin gone, roleAdmin is
    // reported and nothing after it is searched.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChangeRole;
      MaterialButton btnChangeRole = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeRole == null) {
        break missingId;
      }

      id = R.id.currentRoleText;
      TextView currentRoleText = ViewBindings.findChildViewById(rootView, id);
      if (currentRoleText == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.roleAdmin;
      RadioButton roleAdmin = ViewBindings.findChildViewById(rootView, id);
      if (roleAdmin == null) {
        break missingId;
      }

      id = R.id.roleManager;
      RadioButton roleManager = ViewBindings.findChildViewById(rootView, id);
      if (roleManager == null) {
        break missingId;
      }

      id = R.id.roleRadioGroup;
      // The group is checked on its own, after roleAdmin and roleManager. Finding those buttons
      // says nothing about the group, since each lookup searches the tree below the root by id
      // alone.
      RadioGroup roleRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (roleRadioGroup == null) {
        break missingId;
      }

      id = R.id.roleRider;
      RadioButton roleRider = ViewBindings.findChildViewById(rootView, id);
      if (roleRider == null) {
        break missingId;
      }

      id = R.id.userEmailText;
      TextView userEmailText = ViewBindings.findChildViewById(rootView, id);
      if (userEmailText == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      MaterialCardView userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.userNameText;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a MaterialCardView, or ClassCastException is thrown.
      // The inner userInfoContainer card plays no part in this check.
      return new DialogChangeRoleBinding((MaterialCardView) rootView, btnCancel, btnChangeRole,
          currentRoleText, dialogTitle, roleAdmin, roleManager, roleRadioGroup, roleRider,
          userEmailText, userInfoContainer, userNameText);
    }
    // id holds the lookup that failed, so the message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
