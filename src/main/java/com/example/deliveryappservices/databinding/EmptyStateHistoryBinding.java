/*
 * Wraps the empty_state_history layout, which has no child views the holder needs. bind only
 * checks the root and casts it to LinearLayout. inflate delegates to bind, and getRoot is the only
 * way to reach the view.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.deliveryappservices.R;

public final class EmptyStateHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmptyStateHistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_state_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateHistoryBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java, so a null root would otherwise be stored and
    // later returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyStateHistoryBinding((LinearLayout) rootView);
  }
}
