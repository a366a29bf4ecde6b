/*
 * Wraps the inflated profile layout so callers reach its views through typed fields instead of
 * repeated lookups. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated tree to bind. Both paths end in bind, which finds every required view
 * under the root, wraps the nested settings sheet in its own binding, and hands everything to the
 * private constructor. The result holds the root CoordinatorLayout, which getRoot returns, plus
 * one final reference per view. If any view is absent, bind throws instead of returning a partly
 * filled object.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every field is non-null after construction, because the only path to the constructor is bind,
 * which stops at the first missing view.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; it is the
   * same object passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout btnAbout;

  @NonNull
  public final LinearLayout btnFeedback;

  @NonNull
  public final LinearLayout btnHelp;

  @NonNull
  public final LinearLayout btnLocationStatus;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final LinearLayout btnPrivacy;

  @NonNull
  public final LinearLayout btnRecentActivity;

  @NonNull
  public final LinearLayout btnSettings;

  @NonNull
  public final TextView completionRateText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ShapeableImageView profileImage;

  @NonNull
  public final TextView roleText;

  /**
   * Holds a nested binding rather than a View: bind finds the sheet's root by id and passes it to
   * BottomSheetSettingsBinding.bind, so the sheet's own children are reached through this object.
   */
  @NonNull
  public final BottomSheetSettingsBinding settingsBottomSheet;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final LinearLayout settingsHeader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalDeliveriesText;

  /**
   * Private so that instances only come from bind, which has already checked each argument for
   * null; the parameters follow the same alphabetical order as the fields.
   */
  private FragmentProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addressText, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView appVersionText, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout btnAbout, @NonNull LinearLayout btnFeedback,
      @NonNull LinearLayout btnHelp, @NonNull LinearLayout btnLocationStatus,
      @NonNull MaterialButton btnLogout, @NonNull LinearLayout btnPrivacy,
      @NonNull LinearLayout btnRecentActivity, @NonNull LinearLayout btnSettings,
      @NonNull TextView completionRateText, @NonNull TextView emailText, @NonNull TextView nameText,
      @NonNull TextView phoneText, @NonNull ShapeableImageView profileImage,
      @NonNull TextView roleText, @NonNull BottomSheetSettingsBinding settingsBottomSheet,
      @NonNull LinearLayout settingsContainer, @NonNull LinearLayout settingsHeader,
      @NonNull Toolbar toolbar, @NonNull TextView totalDeliveriesText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.appBarLayout = appBarLayout;
    this.appVersionText = appVersionText;
    this.arrowIcon = arrowIcon;
    this.btnAbout = btnAbout;
    this.btnFeedback = btnFeedback;
    this.btnHelp = btnHelp;
    this.btnLocationStatus = btnLocationStatus;
    this.btnLogout = btnLogout;
    this.btnPrivacy = btnPrivacy;
    this.btnRecentActivity = btnRecentActivity;
    this.btnSettings = btnSettings;
    this.completionRateText = completionRateText;
    this.emailText = emailText;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.profileImage = profileImage;
    this.roleText = roleText;
    this.settingsBottomSheet = settingsBottomSheet;
    this.settingsContainer = settingsContainer;
    this.settingsHeader = settingsHeader;
    this.toolbar = toolbar;
    this.totalDeliveriesText = totalDeliveriesText;
  }

  /**
   * Returns the top of the inflated tree, the view to place on screen; it is the same instance on
   * every call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build layout parameters from, and
   * the root's XML layout attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is called without a
   * check.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here and done by hand below, because LayoutInflater returns the
    // parent instead of the new view when asked to attach, and bind needs the new root; passing
    // parent still yields fitting layout parameters.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a CoordinatorLayout and that contains all the listed ids; the
   * cast at the end throws ClassCastException otherwise, but only after every lookup has
   * succeeded.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block is a single failure exit: each null lookup breaks out, skipping the
    // return, and lands on the reporting code. Lookups run in field order, so only the first
    // missing view is named; if addressText is found but appBarLayout is not, id still holds
    // R.id.appBarLayout when the block is left.
    missingId: {
      id = R.id.addressText;
      // findChildViewById searches the root's descendants, not the root itself; its generic result
      // is cast at the assignment, so a view with this id but another type fails with
      // ClassCastException.
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appVersionText;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.btnAbout;
      LinearLayout btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      LinearLayout btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      LinearLayout btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnLocationStatus;
      LinearLayout btnLocationStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnLocationStatus == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      LinearLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnRecentActivity;
      LinearLayout btnRecentActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnRecentActivity == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      LinearLayout btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.completionRateText;
      TextView completionRateText = ViewBindings.findChildViewById(rootView, id);
      if (completionRateText == null) {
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

      id = R.id.profileImage;
      ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.roleText;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.settingsBottomSheet;
      // Looked up as a plain View, because only the nested binding built from it is stored.
      View settingsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottomSheet == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the sheet is bound even when a view later in the
      // list turns out to be missing.
      BottomSheetSettingsBinding binding_settingsBottomSheet = BottomSheetSettingsBinding.bind(settingsBottomSheet);

      id = R.id.settingsContainer;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settingsHeader;
      LinearLayout settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalDeliveriesText;
      TextView totalDeliveriesText = ViewBindings.findChildViewById(rootView, id);
      if (totalDeliveriesText == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the cast assumes the layout's root
      // is a CoordinatorLayout.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, addressText, appBarLayout,
          appVersionText, arrowIcon, btnAbout, btnFeedback, btnHelp, btnLocationStatus, btnLogout,
          btnPrivacy, btnRecentActivity, btnSettings, completionRateText, emailText, nameText,
          phoneText, profileImage, roleText, binding_settingsBottomSheet, settingsContainer,
          settingsHeader, toolbar, totalDeliveriesText);
    }
    // id holds the lookup that failed, since each assignment precedes its check; getResourceName
    // turns it into a qualified name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, and no partly built
    // binding escapes because the constructor is never reached on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
