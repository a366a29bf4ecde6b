/*
 * Wraps one inflated item_admin_user card and holds typed references to its ten child views, so
 * list code can fill in text and attach click handlers without repeating view lookups. Both
 * inflate overloads end in bind, which looks up each child by ID and builds the object only after
 * all of them are found. The first child that is missing stops construction with a
 * NullPointerException that names that view's ID. All fields are final and are set once in the
 * private constructor, so a binding stays tied to the view tree it was built from.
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
import com.google.android.material.chip.Chip;

public final class ItemAdminUserBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. getRoot returns it as MaterialCardView rather than
   * plain View, so callers can use card methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView activeStatusText;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final MaterialButton changeRoleButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final MaterialButton rejectButton;

  @NonNull
  public final Chip roleChip;

  @NonNull
  public final Chip statusChip;

  private ItemAdminUserBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView activeStatusText, @NonNull MaterialButton approveButton,
      @NonNull MaterialButton changeRoleButton, @NonNull MaterialButton deleteButton,
      @NonNull TextView emailText, @NonNull TextView nameText, @NonNull TextView phoneText,
      @NonNull MaterialButton rejectButton, @NonNull Chip roleChip, @NonNull Chip statusChip) {
    this.rootView = rootView;
    this.activeStatusText = activeStatusText;
    this.approveButton = approveButton;
    this.changeRoleButton = changeRoleButton;
    this.deleteButton = deleteButton;
    this.emailText = emailText;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.rejectButton = rejectButton;
    this.roleChip = roleChip;
    this.statusChip = statusChip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // not attached to one. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below, so bind
    // sees the same root in both cases. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.item_admin_user, parent, false);
    // When attachToParent is true, parent must be non-null in spite of @Nullable, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor call. id still holds
    // the ID of the view that was not found, and the error path uses it.
    missingId: {
      id = R.id.activeStatusText;
      TextView activeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (activeStatusText == null) {
        break missingId;
      }

      // Lookups run in a fixed order and the first missing view wins. If both approveButton and
      // roleChip are absent, the message names approveButton only.
      id = R.id.approveButton;
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.changeRoleButton;
      MaterialButton changeRoleButton = ViewBindings.findChildViewById(rootView, id);
      if (changeRoleButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      id = R.id.roleChip;
      Chip roleChip = ViewBindings.findChildViewById(rootView, id);
      if (roleChip == null) {
        break missingId;
      }

      id = R.id.statusChip;
      Chip statusChip = ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a MaterialCardView. Any other root throws
      // ClassCastException here, after every child lookup has already succeeded.
      return new ItemAdminUserBinding((MaterialCardView) rootView, activeStatusText, approveButton,
          changeRoleButton, deleteButton, emailText, nameText, phoneText, rejectButton, roleChip,
          statusChip);
    }
    // getResourceName turns the numeric ID into its package:id/name form, so the message shows
    // which view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
