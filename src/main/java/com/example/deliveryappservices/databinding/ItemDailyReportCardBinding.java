/*
 * Wraps one inflated item_daily_report_card card and exposes its seven TextViews, one for the date
 * and the rest for counts and a total. Callers get an instance from inflate or from bind on an
 * existing view. bind looks up every child and fails with a NullPointerException naming the first
 * missing ID, so a returned binding always has all seven references set. The card is returned by
 * getRoot, and all fields are final, so the binding stays tied to that single view tree.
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

public final class ItemDailyReportCardBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView so that getRoot can return the card type. bind casts the incoming
   * view to this type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView dayAvailableCount;

  @NonNull
  public final TextView dayDateText;

  @NonNull
  public final TextView dayDeferredCount;

  @NonNull
  public final TextView dayDeliveredCount;

  @NonNull
  public final TextView dayInTransitCount;

  @NonNull
  public final TextView dayPendingCount;

  @NonNull
  public final TextView dayTotalText;

  private ItemDailyReportCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dayAvailableCount, @NonNull TextView dayDateText,
      @NonNull TextView dayDeferredCount, @NonNull TextView dayDeliveredCount,
      @NonNull TextView dayInTransitCount, @NonNull TextView dayPendingCount,
      @NonNull TextView dayTotalText) {
    this.rootView = rootView;
    this.dayAvailableCount = dayAvailableCount;
    this.dayDateText = dayDateText;
    this.dayDeferredCount = dayDeferredCount;
    this.dayDeliveredCount = dayDeliveredCount;
    this.dayInTransitCount = dayInTransitCount;
    this.dayPendingCount = dayPendingCount;
    this.dayTotalText = dayTotalText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyReportCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and stays detached until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. This way the root passed to bind is the card
    // itself, whereas inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.item_daily_report_card, parent, false);
    // parent must be non-null when this flag is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyReportCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block to the throw below, with id left at the ID that
    // failed.
    missingId: {
      // The lookups follow the order of the fields. For example, if only dayPendingCount and
      // dayTotalText are absent, the error reports dayPendingCount.
      id = R.id.dayAvailableCount;
      TextView dayAvailableCount = ViewBindings.findChildViewById(rootView, id);
      if (dayAvailableCount == null) {
        break missingId;
      }

      id = R.id.dayDateText;
      TextView dayDateText = ViewBindings.findChildViewById(rootView, id);
      if (dayDateText == null) {
        break missingId;
      }

      id = R.id.dayDeferredCount;
      TextView dayDeferredCount = ViewBindings.findChildViewById(rootView, id);
      if (dayDeferredCount == null) {
        break missingId;
      }

      id = R.id.dayDeliveredCount;
      TextView dayDeliveredCount = ViewBindings.findChildViewById(rootView, id);
      if (dayDeliveredCount == null) {
        break missingId;
      }

      id = R.id.dayInTransitCount;
      TextView dayInTransitCount = ViewBindings.findChildViewById(rootView, id);
      if (dayInTransitCount == null) {
        break missingId;
      }

      id = R.id.dayPendingCount;
      TextView dayPendingCount = ViewBindings.findChildViewById(rootView, id);
      if (dayPendingCount == null) {
        break missingId;
      }

      id = R.id.dayTotalText;
      TextView dayTotalText = ViewBindings.findChildViewById(rootView, id);
      if (dayTotalText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a MaterialCardView.
      return new ItemDailyReportCardBinding((MaterialCardView) rootView, dayAvailableCount,
          dayDateText, dayDeferredCount, dayDeliveredCount, dayInTransitCount, dayPendingCount,
          dayTotalText);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
