/*
 * Binds the available deliveries layout to final fields: the search card, search box and clear
 * icon, date and status filters, order count and status texts, a swipe-refresh layout, the list,
 * and a nested binding for the empty-state view. inflate inflates the layout and delegates to
 * bind, which looks up each child in field order. The empty-state view is found like any other
 * child, then passed to ViewEmptyStateDeliveriesBinding.bind, and the field keeps that binding
 * rather than the raw view. The first absent view aborts binding with an exception naming it.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAvailableDeliveriesBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout after the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearSearchButton;

  @NonNull
  public final Button dateFilterButton;

  @NonNull
  public final EditText dateFilterText;

  @NonNull
  public final RecyclerView deliveriesRecyclerView;

  /**
   * Holds a binding object rather than a view; bind builds it from the view found under
   * R.id.emptyStateDeliveries.
   */
  @NonNull
  public final ViewEmptyStateDeliveriesBinding emptyStateDeliveries;

  @NonNull
  public final TextView ordersStatusText;

  @NonNull
  public final MaterialCardView searchCard;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final Spinner statusFilterSpinner;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView totalOrdersCount;

  /**
   * Private; bind supplies all eleven children after checking each one for null.
   */
  private FragmentAvailableDeliveriesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearSearchButton, @NonNull Button dateFilterButton,
      @NonNull EditText dateFilterText, @NonNull RecyclerView deliveriesRecyclerView,
      @NonNull ViewEmptyStateDeliveriesBinding emptyStateDeliveries,
      @NonNull TextView ordersStatusText, @NonNull MaterialCardView searchCard,
      @NonNull EditText searchEditText, @NonNull Spinner statusFilterSpinner,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView totalOrdersCount) {
    this.rootView = rootView;
    this.clearSearchButton = clearSearchButton;
    this.dateFilterButton = dateFilterButton;
    this.dateFilterText = dateFilterText;
    this.deliveriesRecyclerView = deliveriesRecyclerView;
    this.emptyStateDeliveries = emptyStateDeliveries;
    this.ordersStatusText = ordersStatusText;
    this.searchCard = searchCard;
    this.searchEditText = searchEditText;
    this.statusFilterSpinner = statusFilterSpinner;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.totalOrdersCount = totalOrdersCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailableDeliveriesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout parameters are derived and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailableDeliveriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here, because attachToRoot is false. The
    // inflater therefore returns the layout root, which bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_available_deliveries, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailableDeliveriesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // id always holds the id of the lookup in progress, so a break reports the right view. For
    // example, if the status spinner is missing, eight lookups succeed and the message names
    // R.id.statusFilterSpinner.
    missingId: {
      id = R.id.clearSearchButton;
      ImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.dateFilterButton;
      Button dateFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterButton == null) {
        break missingId;
      }

      id = R.id.dateFilterText;
      EditText dateFilterText = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterText == null) {
        break missingId;
      }

      id = R.id.deliveriesRecyclerView;
      RecyclerView deliveriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deliveriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyStateDeliveries;
      // Found as a plain View, since the field stores a binding built from it rather than the view
      // itself.
      View emptyStateDeliveries = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateDeliveries == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so an exception thrown by this nested bind
      // propagates from here and the later children are never looked up.
      ViewEmptyStateDeliveriesBinding binding_emptyStateDeliveries = ViewEmptyStateDeliveriesBinding.bind(emptyStateDeliveries);

      id = R.id.ordersStatusText;
      TextView ordersStatusText = ViewBindings.findChildViewById(rootView, id);
      if (ordersStatusText == null) {
        break missingId;
      }

      id = R.id.searchCard;
      MaterialCardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.statusFilterSpinner;
      Spinner statusFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusFilterSpinner == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.totalOrdersCount;
      TextView totalOrdersCount = ViewBindings.findChildViewById(rootView, id);
      if (totalOrdersCount == null) {
        break missingId;
      }

      // Reached only when all eleven children were found; the cast requires a LinearLayout root
      // and throws ClassCastException otherwise.
      return new FragmentAvailableDeliveriesBinding((LinearLayout) rootView, clearSearchButton,
          dateFilterButton, dateFilterText, deliveriesRecyclerView, binding_emptyStateDeliveries,
          ordersStatusText, searchCard, searchEditText, statusFilterSpinner, swipeRefreshLayout,
          totalOrdersCount);
    }
    // Maps the failing id to its resource name; only a break out of the labeled block reaches this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
