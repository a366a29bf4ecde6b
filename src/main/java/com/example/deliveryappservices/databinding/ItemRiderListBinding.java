/*
 * Binds the rider list row: five text views for name, email, location, status text and a status
 * indicator inside a LinearLayout root. inflate builds item_rider_list and hands the root to bind.
 * bind finds all five by id, casts the root and returns a holder whose references stay fixed for
 * the row's lifetime. Any missing id ends binding with an exception, so a returned holder is
 * always complete.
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

public final class ItemRiderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView riderEmailText;

  @NonNull
  public final TextView riderLocationText;

  @NonNull
  public final TextView riderNameText;

  @NonNull
  public final TextView riderStatusText;

  /**
   * Typed as TextView like the others, so the layout's view with this id must be a TextView or
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView statusIndicator;

  private ItemRiderListBinding(@NonNull LinearLayout rootView, @NonNull TextView riderEmailText,
      @NonNull TextView riderLocationText, @NonNull TextView riderNameText,
      @NonNull TextView riderStatusText, @NonNull TextView statusIndicator) {
    this.rootView = rootView;
    this.riderEmailText = riderEmailText;
    this.riderLocationText = riderLocationText;
    this.riderNameText = riderNameText;
    this.riderStatusText = riderStatusText;
    this.statusIndicator = statusIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRiderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the row detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRiderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only; addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_rider_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRiderListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups follow email, location, name, status, indicator. A layout missing both riderNameText
    // and statusIndicator reports only riderNameText, because the break happens at the third
    // lookup.
    missingId: {
      id = R.id.riderEmailText;
      TextView riderEmailText = ViewBindings.findChildViewById(rootView, id);
      if (riderEmailText == null) {
        break missingId;
      }

      id = R.id.riderLocationText;
      TextView riderLocationText = ViewBindings.findChildViewById(rootView, id);
      if (riderLocationText == null) {
        break missingId;
      }

      id = R.id.riderNameText;
      TextView riderNameText = ViewBindings.findChildViewById(rootView, id);
      if (riderNameText == null) {
        break missingId;
      }

      id = R.id.riderStatusText;
      TextView riderStatusText = ViewBindings.findChildViewById(rootView, id);
      if (riderStatusText == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      TextView statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemRiderListBinding((LinearLayout) rootView, riderEmailText, riderLocationText,
          riderNameText, riderStatusText, statusIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
