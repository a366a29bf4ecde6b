/*
 * Binds the fragment_admin_achievements layout: a tab strip, a RecyclerView for achievements, and
 * a text view for the empty state. inflate builds the tree, and bind finds the three views in
 * order. bind creates the holder only if all three are present, and otherwise throws a
 * NullPointerException with the name of the first missing ID.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAdminAchievementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView achievementsRecyclerView;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private, so instances come only from bind once all three views are confirmed present.
   */
  private FragmentAdminAchievementsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView achievementsRecyclerView, @NonNull TextView emptyStateText,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.achievementsRecyclerView = achievementsRecyclerView;
    this.emptyStateText = emptyStateText;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches, while the parent still provides layout
    // parameters. The root is added below only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_admin_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminAchievementsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Example: with achievementsRecyclerView and emptyStateText found but tabLayout missing, id
    // holds R.id.tabLayout at the break, and the error names the tab strip.
    missingId: {
      id = R.id.achievementsRecyclerView;
      RecyclerView achievementsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (achievementsRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentAdminAchievementsBinding((LinearLayout) rootView, achievementsRecyclerView,
          emptyStateText, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
