/*
 * Binds the three views of the activity_privacy_center layout, a toolbar and two text views, to
 * final fields under a LinearLayout root. inflate creates the tree, and bind checks all three ids
 * before constructing, so an instance never holds a null view.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityPrivacyCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacyDescription;

  @NonNull
  public final TextView privacyTitle;

  /**
   * Typed as MaterialToolbar, not the platform Toolbar. The id must resolve to this class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityPrivacyCenterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView privacyDescription, @NonNull TextView privacyTitle,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.privacyDescription = privacyDescription;
    this.privacyTitle = privacyTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when a parent is given. The parent only shapes the root's layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_privacy_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Checks privacyDescription, privacyTitle, then toolbar, stopping at the first one that is
    // absent.
    missingId: {
      id = R.id.privacyDescription;
      TextView privacyDescription = ViewBindings.findChildViewById(rootView, id);
      if (privacyDescription == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs last, after all three lookups succeed.
      return new ActivityPrivacyCenterBinding((LinearLayout) rootView, privacyDescription,
          privacyTitle, toolbar);
    }
    // With only the toolbar missing, id still holds R.id.toolbar at this point, so the message
    // ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
