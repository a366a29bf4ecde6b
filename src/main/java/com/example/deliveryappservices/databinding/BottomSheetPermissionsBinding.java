/*
 * Gives typed access to the views of the bottom_sheet_permissions layout. Either inflate overload
 * inflates the layout and passes its root to bind. bind checks each required child by id, then
 * wraps them with the root in a new binding, or throws naming the first absent id. The root must
 * be a LinearLayout for the casts in bind to succeed.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;

public final class BottomSheetPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEnablePermission;

  @NonNull
  public final TextView permissionDescription;

  @NonNull
  public final ImageView permissionImage;

  @NonNull
  public final TextView permissionTitle;

  /**
   * Set by bind to the root view itself, so it and getRoot() are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout permissionsBottomSheet;

  private BottomSheetPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEnablePermission, @NonNull TextView permissionDescription,
      @NonNull ImageView permissionImage, @NonNull TextView permissionTitle,
      @NonNull LinearLayout permissionsBottomSheet) {
    this.rootView = rootView;
    this.btnEnablePermission = btnEnablePermission;
    this.permissionDescription = permissionDescription;
    this.permissionImage = permissionImage;
    this.permissionTitle = permissionTitle;
    this.permissionsBottomSheet = permissionsBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's root only when attachToRoot is false. Adding it to parent
    // by hand afterwards keeps that root for bind, and requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPermissionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The lookups run in a fixed order. If several views are absent, only the first one reached is
    // reported.
    missingId: {
      id = R.id.btnEnablePermission;
      MaterialButton btnEnablePermission = ViewBindings.findChildViewById(rootView, id);
      if (btnEnablePermission == null) {
        break missingId;
      }

      id = R.id.permissionDescription;
      TextView permissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (permissionDescription == null) {
        break missingId;
      }

      id = R.id.permissionImage;
      ImageView permissionImage = ViewBindings.findChildViewById(rootView, id);
      if (permissionImage == null) {
        break missingId;
      }

      id = R.id.permissionTitle;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // The root is outside the reach of the child lookups, so it is cast instead. A root of
      // another type fails here with ClassCastException.
      LinearLayout permissionsBottomSheet = (LinearLayout) rootView;

      return new BottomSheetPermissionsBinding((LinearLayout) rootView, btnEnablePermission,
          permissionDescription, permissionImage, permissionTitle, permissionsBottomSheet);
    }
    // id still holds the value from the failed lookup. For example, if permissionImage is absent,
    // the message carries the resource name of R.id.permissionImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
