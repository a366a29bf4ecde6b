/*
 * Gives typed access to the three password input fields of the change-password dialog, whose root
 * is a LinearLayout. Both inflate overloads funnel into bind. bind fetches each field by id and
 * builds the binding only when all three exist. getRoot returns that layout for the caller to
 * show.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editConfirmPassword;

  @NonNull
  public final TextInputEditText editCurrentPassword;

  @NonNull
  public final TextInputEditText editNewPassword;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editConfirmPassword,
      @NonNull TextInputEditText editCurrentPassword, @NonNull TextInputEditText editNewPassword) {
    this.rootView = rootView;
    this.editConfirmPassword = editConfirmPassword;
    this.editCurrentPassword = editCurrentPassword;
    this.editNewPassword = editNewPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes and there is nothing
    // to attach to, so attachToParent is fixed to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order: confirm, then current, then new. If both editCurrentPassword and
    // editNewPassword are absent, the exception names editCurrentPassword, the first failure, and
    // the later lookup is never made.
    missingId: {
      id = R.id.editConfirmPassword;
      TextInputEditText editConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPassword == null) {
        break missingId;
      }

      id = R.id.editCurrentPassword;
      TextInputEditText editCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (editCurrentPassword == null) {
        break missingId;
      }

      id = R.id.editNewPassword;
      TextInputEditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      return new DialogChangePasswordBinding((LinearLayout) rootView, editConfirmPassword,
          editCurrentPassword, editNewPassword);
    }
    // getResourceName turns the failed id into its full package:type/entry name, so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
