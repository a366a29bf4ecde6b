/*
 * Holds typed references to the fragment_live_location views under a CoordinatorLayout root: a
 * refresh button, an empty-state container, a RecyclerView and two text views. Inflation always
 * goes through bind, which must find all five children or throws an error naming the first absent
 * id, and only then constructs the binding.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentLiveLocationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabRefresh;

  @NonNull
  public final LinearLayout linearLayoutEmptyState;

  @NonNull
  public final RecyclerView recyclerViewOnlineUsers;

  @NonNull
  public final TextView textViewLastUpdate;

  @NonNull
  public final TextView textViewOnlineUsersCount;

  /**
   * Private and reached only from bind once every child has been found, so all fields are
   * non-null.
   */
  private FragmentLiveLocationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabRefresh, @NonNull LinearLayout linearLayoutEmptyState,
      @NonNull RecyclerView recyclerViewOnlineUsers, @NonNull TextView textViewLastUpdate,
      @NonNull TextView textViewOnlineUsersCount) {
    this.rootView = rootView;
    this.fabRefresh = fabRefresh;
    this.linearLayoutEmptyState = linearLayoutEmptyState;
    this.recyclerViewOnlineUsers = recyclerViewOnlineUsers;
    this.textViewLastUpdate = textViewLastUpdate;
    this.textViewOnlineUsersCount = textViewOnlineUsersCount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root itself comes back. Any attach is done next, by
    // hand.
    View root = inflater.inflate(R.layout.fragment_live_location, parent, false);
    // A null parent with attachToParent set to true reaches addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fabRefresh, linearLayoutEmptyState, recyclerViewOnlineUsers, textViewLastUpdate and
   * textViewOnlineUsersCount in that order. If the last two are both missing, only
   * textViewLastUpdate is reported.
   */
  @NonNull
  public static FragmentLiveLocationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // id is updated before each lookup, so at a break it holds the id of the absent view.
      id = R.id.fabRefresh;
      FloatingActionButton fabRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fabRefresh == null) {
        break missingId;
      }

      id = R.id.linearLayoutEmptyState;
      LinearLayout linearLayoutEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEmptyState == null) {
        break missingId;
      }

      id = R.id.recyclerViewOnlineUsers;
      RecyclerView recyclerViewOnlineUsers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOnlineUsers == null) {
        break missingId;
      }

      id = R.id.textViewLastUpdate;
      TextView textViewLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastUpdate == null) {
        break missingId;
      }

      id = R.id.textViewOnlineUsersCount;
      TextView textViewOnlineUsersCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewOnlineUsersCount == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after the lookups. A wrong root type with
      // all children present therefore fails with ClassCastException.
      return new FragmentLiveLocationBinding((CoordinatorLayout) rootView, fabRefresh,
          linearLayoutEmptyState, recyclerViewOnlineUsers, textViewLastUpdate, textViewOnlineUsersCount);
    }
    // Reached only through a break. It turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
