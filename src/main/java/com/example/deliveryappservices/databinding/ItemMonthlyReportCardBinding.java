/*
 * Wraps the card that shows one month's figures, keeping direct references to its month-name text,
 * its total text and five per-status count texts. The inflate overloads build the tree from
 * item_monthly_report_card and pass the root to bind. bind looks up each child by id, casts the
 * root to a MaterialCardView and returns a holder whose fields never change. Callers then write
 * into the public text fields and place getRoot() on screen. A missing child stops construction
 * with an exception, so a holder never exists for a partly resolved layout.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemMonthlyReportCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView monthAvailableCount;

  @NonNull
  public final TextView monthDeferredCount;

  @NonNull
  public final TextView monthDeliveredCount;

  @NonNull
  public final TextView monthInTransitCount;

  @NonNull
  public final TextView monthNameText;

  @NonNull
  public final TextView monthPendingCount;

  @NonNull
  public final TextView monthTotalText;

  /**
   * Private, so instances come only from bind after all seven lookups have succeeded; this is why
   * none of the public fields can be null.
   */
  private ItemMonthlyReportCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView monthAvailableCount, @NonNull TextView monthDeferredCount,
      @NonNull TextView monthDeliveredCount, @NonNull TextView monthInTransitCount,
      @NonNull TextView monthNameText, @NonNull TextView monthPendingCount,
      @NonNull TextView monthTotalText) {
    this.rootView = rootView;
    this.monthAvailableCount = monthAvailableCount;
    this.monthDeferredCount = monthDeferredCount;
    this.monthDeliveredCount = monthDeliveredCount;
    this.monthInTransitCount = monthInTransitCount;
    this.monthNameText = monthNameText;
    this.monthPendingCount = monthPendingCount;
    this.monthTotalText = monthTotalText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonthlyReportCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthlyReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters for the root;
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.item_monthly_report_card, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthlyReportCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding the entry that failed.
    // For example, if monthDeliveredCount is absent, the first two lookups pass and the third
    // breaks. The message then ends with that entry's name in package:id/monthDeliveredCount form.
    missingId: {
      id = R.id.monthAvailableCount;
      // Searches the root's descendants for the id and yields null when nothing matches, which
      // triggers the break.
      TextView monthAvailableCount = ViewBindings.findChildViewById(rootView, id);
      if (monthAvailableCount == null) {
        break missingId;
      }

      id = R.id.monthDeferredCount;
      TextView monthDeferredCount = ViewBindings.findChildViewById(rootView, id);
      if (monthDeferredCount == null) {
        break missingId;
      }

      id = R.id.monthDeliveredCount;
      TextView monthDeliveredCount = ViewBindings.findChildViewById(rootView, id);
      if (monthDeliveredCount == null) {
        break missingId;
      }

      id = R.id.monthInTransitCount;
      TextView monthInTransitCount = ViewBindings.findChildViewById(rootView, id);
      if (monthInTransitCount == null) {
        break missingId;
      }

      id = R.id.monthNameText;
      TextView monthNameText = ViewBindings.findChildViewById(rootView, id);
      if (monthNameText == null) {
        break missingId;
      }

      id = R.id.monthPendingCount;
      TextView monthPendingCount = ViewBindings.findChildViewById(rootView, id);
      if (monthPendingCount == null) {
        break missingId;
      }

      id = R.id.monthTotalText;
      TextView monthTotalText = ViewBindings.findChildViewById(rootView, id);
      if (monthTotalText == null) {
        break missingId;
      }

      // The layout's root must be a MaterialCardView; any other root class throws
      // ClassCastException here even when all seven children were found.
      return new ItemMonthlyReportCardBinding((MaterialCardView) rootView, monthAvailableCount,
          monthDeferredCount, monthDeliveredCount, monthInTransitCount, monthNameText,
          monthPendingCount, monthTotalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
