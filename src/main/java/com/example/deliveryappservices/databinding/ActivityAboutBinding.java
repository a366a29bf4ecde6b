/*
 * Gives typed handles to the About screen's views. inflate creates the layout without attaching
 * it, adds it to the parent itself when asked, and passes the new root to bind. bind looks up each
 * required view in a fixed order and builds the binding only if every one is found. The first
 * missing id stops the lookup and becomes a NullPointerException naming that view's resource.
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

/**
 * Binds the six id-bearing views of R.layout.activity_about. A built instance always has all of
 * them non-null.
 */
public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to LinearLayout,
   * so it must be this layout's root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TAD;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView developerContact;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView website;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView TAD,
      @NonNull TextView appDescription, @NonNull TextView appVersion,
      @NonNull TextView developerContact, @NonNull MaterialToolbar toolbar,
      @NonNull TextView website) {
    this.rootView = rootView;
    this.TAD = TAD;
    this.appDescription = appDescription;
    this.appVersion = appVersion;
    this.developerContact = developerContact;
    this.toolbar = toolbar;
    this.website = website;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and its own layout_ attributes get no
    // container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when attaching, because inflating with attach true
    // would return the parent instead of the layout's root. A true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.TAD;
      TextView TAD = ViewBindings.findChildViewById(rootView, id);
      if (TAD == null) {
        break missingId;
      }

      id = R.id.appDescription;
      TextView appDescription = ViewBindings.findChildViewById(rootView, id);
      if (appDescription == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.developerContact;
      TextView developerContact = ViewBindings.findChildViewById(rootView, id);
      if (developerContact == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ActivityAboutBinding((LinearLayout) rootView, TAD, appDescription, appVersion,
          developerContact, toolbar, website);
    }
    // getResourceName returns the full name, such as "com.example.deliveryappservices:id/website",
    // so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
