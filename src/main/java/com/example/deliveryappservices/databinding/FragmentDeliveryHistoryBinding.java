/*
 * Binds the delivery history layout, whose root is a CoordinatorLayout, to final fields: the
 * toolbar, search view, date filter spinner and picker button, total-count text, swipe-refresh
 * layout, list, and a nested binding for the empty-state view. The inflate methods inflate the
 * layout and delegate to bind, which looks up each child in field order. The empty-state view is
 * first found as a plain View and then passed to EmptyStateHistoryBinding.bind. Any absent child
 * stops binding with an exception naming it, so an instance exists only with every child present.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

public final class FragmentDeliveryHistoryBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout; getRoot returns it with that type, and bind casts the root to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Spinner dateFilterSpinner;

  @NonNull
  public final Button datePickerButton;

  /**
   * A binding object built in bind from the view under R.id.emptyStateHistory, not the view
   * itself.
   */
  @NonNull
  public final EmptyStateHistoryBinding emptyStateHistory;

  @NonNull
  public final RecyclerView historyRecyclerView;

  /**
   * This is the androidx.appcompat SearchView, so the view in the layout must be of that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalCountText;

  /**
   * Private; reached only from bind after all eight children have been found.
   */
  private FragmentDeliveryHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Spinner dateFilterSpinner, @NonNull Button datePickerButton,
      @NonNull EmptyStateHistoryBinding emptyStateHistory,
      @NonNull RecyclerView historyRecyclerView, @NonNull SearchView searchView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull TextView totalCountText) {
    this.rootView = rootView;
    this.dateFilterSpinner = dateFilterSpinner;
    this.datePickerButton = datePickerButton;
    this.emptyStateHistory = emptyStateHistory;
    this.historyRecyclerView = historyRecyclerView;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.totalCountText = totalCountText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters and the call returns
    // the layout root for bind.
    View root = inflater.inflate(R.layout.fragment_delivery_history, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each lookup first stores its id, so a break leaves the failing one. For example, if the
    // toolbar is absent, six lookups pass and the message names R.id.toolbar.
    missingId: {
      id = R.id.dateFilterSpinner;
      Spinner dateFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterSpinner == null) {
        break missingId;
      }

      id = R.id.datePickerButton;
      Button datePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (datePickerButton == null) {
        break missingId;
      }

      id = R.id.emptyStateHistory;
      View emptyStateHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateHistory == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so an exception it throws propagates from
      // here and the remaining children are not looked up.
      EmptyStateHistoryBinding binding_emptyStateHistory = EmptyStateHistoryBinding.bind(emptyStateHistory);

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalCountText;
      TextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CoordinatorLayout and throws ClassCastException
      // otherwise.
      return new FragmentDeliveryHistoryBinding((CoordinatorLayout) rootView, dateFilterSpinner,
          datePickerButton, binding_emptyStateHistory, historyRecyclerView, searchView,
          swipeRefreshLayout, toolbar, totalCountText);
    }
    // Resolves the id to its resource name for the message; reached only by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
