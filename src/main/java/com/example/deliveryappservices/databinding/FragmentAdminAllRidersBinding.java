/*
 * Binds the fragment_admin_all_riders layout: a search box, a tab strip, a riders RecyclerView and
 * an empty-state text view. inflate hands the inflated root to bind. bind looks up the four views
 * in order and returns the holder only when every one exists; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAdminAllRidersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerView ridersRecyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Called solely by bind after each lookup has succeeded, so every public field is non-null.
   */
  private FragmentAdminAllRidersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyStateText, @NonNull RecyclerView ridersRecyclerView,
      @NonNull SearchView searchView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.emptyStateText = emptyStateText;
    this.ridersRecyclerView = ridersRecyclerView;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminAllRidersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminAllRidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The root is added to parent just below when
    // attachToParent is true, which fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_admin_all_riders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminAllRidersBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Order matters for the report: if emptyStateText and ridersRecyclerView exist but searchView
    // does not, id is R.id.searchView at the break, and tabLayout is never checked.
    missingId: {
      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.ridersRecyclerView;
      RecyclerView ridersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ridersRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new FragmentAdminAllRidersBinding((LinearLayout) rootView, emptyStateText,
          ridersRecyclerView, searchView, tabLayout);
    }
    // Resolves id to its package:type/entry resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
