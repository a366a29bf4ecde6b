/*
 * Holds typed references to the views of the fragment_info layout, whose root must be a
 * ScrollView. The inflate overloads inflate the layout without attaching it, optionally add the
 * root to the given parent, and hand it to bind. bind checks each required id in turn and throws
 * on the first one missing. Only after every check passes does it build the binding through the
 * private constructor.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;

/**
 * Unlike the home binding, none of these views is the root itself, so every field comes from a
 * child lookup.
 */
public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnChangePhoto;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final ImageView ivProfilePhoto;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvUserAddress;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final TextView tvUserRole;

  /**
   * Called only from bind, with non-null views. The type of the root is fixed by the cast in bind.
   */
  private FragmentInfoBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnChangePhoto, @NonNull MaterialButton btnLogout,
      @NonNull ImageView ivProfilePhoto, @NonNull ImageView ivQRCode,
      @NonNull TextView tvAppVersion, @NonNull TextView tvUserAddress,
      @NonNull TextView tvUserEmail, @NonNull TextView tvUserName, @NonNull TextView tvUserPhone,
      @NonNull TextView tvUserRole) {
    this.rootView = rootView;
    this.btnChangePhoto = btnChangePhoto;
    this.btnLogout = btnLogout;
    this.ivProfilePhoto = ivProfilePhoto;
    this.ivQRCode = ivQRCode;
    this.tvAppVersion = tvAppVersion;
    this.tvUserAddress = tvUserAddress;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
    this.tvUserRole = tvUserRole;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that bind receives the inflated root, not the parent. The
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    // Requires a non-null parent when attachToParent is true, because the add is done here rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ten required views in declaration order. If btnLogout and tvUserRole are both
   * absent, the error names btnLogout, since it is checked first.
   */
  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // id tracks the view being looked up, so the error after the block reports the right one.
      id = R.id.btnChangePhoto;
      MaterialButton btnChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhoto == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.ivProfilePhoto;
      ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvUserAddress;
      TextView tvUserAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAddress == null) {
        break missingId;
      }

      id = R.id.tvUserEmail;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserPhone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      id = R.id.tvUserRole;
      TextView tvUserRole = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRole == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all lookups succeed. A root of another type with
      // every child present therefore fails with ClassCastException rather than the missing-view
      // error.
      return new FragmentInfoBinding((ScrollView) rootView, btnChangePhoto, btnLogout,
          ivProfilePhoto, ivQRCode, tvAppVersion, tvUserAddress, tvUserEmail, tvUserName, tvUserPhone,
          tvUserRole);
    }
    // Reached only through a break. The resource name gives the readable package, type and entry
    // of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
