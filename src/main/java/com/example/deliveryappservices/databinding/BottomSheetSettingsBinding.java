/*
 * Binds the views of the bottom_sheet_settings layout to typed fields. The inflate overloads
 * inflate that layout and hand its root to bind. bind fetches each required child by id and
 * throws, naming the first absent one, before any binding exists. Unlike the bindings whose
 * container is the root, settingsContainer here comes from a lookup under the root, so it is a
 * distinct view from getRoot().
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.card.MaterialCardView;

public final class BottomSheetSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each clickable entry below is a MaterialCardView, so callers attach listeners to the cards
   * rather than to any inner views.
   */
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final MaterialCardView btnDeviceRequests;

  @NonNull
  public final MaterialCardView btnOrdersPayments;

  @NonNull
  public final MaterialCardView btnPrivacy;

  @NonNull
  public final MaterialCardView btnRecentActivity;

  @NonNull
  public final MaterialCardView btnSettings;

  /**
   * Found by id below the root rather than taken from it. A layout that gives this id only to the
   * root would fail in bind.
   */
  @NonNull
  public final LinearLayout settingsContainer;

  private BottomSheetSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull MaterialCardView btnDeviceRequests,
      @NonNull MaterialCardView btnOrdersPayments, @NonNull MaterialCardView btnPrivacy,
      @NonNull MaterialCardView btnRecentActivity, @NonNull MaterialCardView btnSettings,
      @NonNull LinearLayout settingsContainer) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.btnDeviceRequests = btnDeviceRequests;
    this.btnOrdersPayments = btnOrdersPayments;
    this.btnPrivacy = btnPrivacy;
    this.btnRecentActivity = btnRecentActivity;
    this.btnSettings = btnSettings;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.bottom_sheet_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups go top to bottom. On the first absent view, control breaks out with id naming it,
    // and the views found earlier are discarded.
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.btnDeviceRequests;
      MaterialCardView btnDeviceRequests = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceRequests == null) {
        break missingId;
      }

      id = R.id.btnOrdersPayments;
      MaterialCardView btnOrdersPayments = ViewBindings.findChildViewById(rootView, id);
      if (btnOrdersPayments == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      MaterialCardView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnRecentActivity;
      MaterialCardView btnRecentActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnRecentActivity == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      MaterialCardView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.settingsContainer;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. rootView must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new BottomSheetSettingsBinding((LinearLayout) rootView, arrowIcon, btnDeviceRequests,
          btnOrdersPayments, btnPrivacy, btnRecentActivity, btnSettings, settingsContainer);
    }
    // Converts the failing int id back to its resource name. For example, an absent btnPrivacy
    // yields a message ending in R.id.btnPrivacy's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
