/*
 * Binds the views of the admin deliveries layout to typed final fields, so a screen can reach the
 * tab strip, search field, date filter controls, refresh button, list and empty-state text without
 * repeated lookups. Callers get an instance from an inflate method, which inflates the layout and
 * hands its root to bind, or they call bind directly on a view that is already inflated. bind
 * resolves each required child in turn and stops at the first one it cannot find, throwing an
 * exception that names it. As a result, any instance that is returned holds all nine child views
 * plus the root.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAdminDeliveriesBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; its LinearLayout type
   * is fixed by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton customDateButton;

  @NonNull
  public final AutoCompleteTextView dateFilterDropdown;

  @NonNull
  public final TextInputLayout dateFilterLayout;

  @NonNull
  public final RecyclerView deliveriesRecyclerView;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentAdminDeliveriesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton customDateButton, @NonNull AutoCompleteTextView dateFilterDropdown,
      @NonNull TextInputLayout dateFilterLayout, @NonNull RecyclerView deliveriesRecyclerView,
      @NonNull TextView emptyStateText, @NonNull MaterialButton refreshButton,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchLayout,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.customDateButton = customDateButton;
    this.dateFilterDropdown = dateFilterDropdown;
    this.dateFilterLayout = dateFilterLayout;
    this.deliveriesRecyclerView = deliveriesRecyclerView;
    this.emptyStateText = emptyStateText;
    this.refreshButton = refreshButton;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminDeliveriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminDeliveriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is false, so the inflater can derive layout parameters
    // from the parent without adding the view. This makes the call return the layout root rather
    // than the parent, and attachment happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_admin_deliveries, parent, false);
    // When attachToParent is true, parent is dereferenced here, so callers passing true must also
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminDeliveriesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id of the view that
    // was not found. For example, if the refresh button is absent, the first five lookups succeed,
    // id ends as R.id.refreshButton, and the message names that resource.
    missingId: {
      id = R.id.customDateButton;
      // findChildViewById returns null when no descendant has the id, which is what each null
      // check below tests.
      MaterialButton customDateButton = ViewBindings.findChildViewById(rootView, id);
      if (customDateButton == null) {
        break missingId;
      }

      id = R.id.dateFilterDropdown;
      AutoCompleteTextView dateFilterDropdown = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterDropdown == null) {
        break missingId;
      }

      id = R.id.dateFilterLayout;
      TextInputLayout dateFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterLayout == null) {
        break missingId;
      }

      id = R.id.deliveriesRecyclerView;
      RecyclerView deliveriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deliveriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentAdminDeliveriesBinding((LinearLayout) rootView, customDateButton,
          dateFilterDropdown, dateFilterLayout, deliveriesRecyclerView, emptyStateText,
          refreshButton, searchEditText, searchLayout, tabLayout);
    }
    // Turns the numeric id into its full resource name so the message is readable; this is reached
    // only by a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException at bind time instead of leaving a null in a
    // @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
