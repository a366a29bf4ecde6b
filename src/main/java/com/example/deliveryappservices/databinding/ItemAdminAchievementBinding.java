/*
 * Gives typed access to the eight required children of the item_admin_achievement layout, whose
 * root is a MaterialCardView: seven TextViews and one Chip. Both inflate overloads route through
 * bind. bind resolves every child by id before calling the private constructor, so a binding
 * exists only when the whole set is present. A missing child aborts with a NullPointerException
 * that names its resource instead of returning a partial binding.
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
import com.google.android.material.chip.Chip;

/**
 * Every view field is public and final and is set once by the private constructor, so holders read
 * the views directly; the card itself is reachable only through getRoot.
 */
public final class ItemAdminAchievementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView completionRateText;

  @NonNull
  public final TextView deferredDeliveriesText;

  @NonNull
  public final TextView deliveredDeliveriesText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView pendingDeliveriesText;

  @NonNull
  public final Chip performanceChip;

  @NonNull
  public final TextView totalDeliveriesText;

  private ItemAdminAchievementBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView completionRateText, @NonNull TextView deferredDeliveriesText,
      @NonNull TextView deliveredDeliveriesText, @NonNull TextView emailText,
      @NonNull TextView nameText, @NonNull TextView pendingDeliveriesText,
      @NonNull Chip performanceChip, @NonNull TextView totalDeliveriesText) {
    this.rootView = rootView;
    this.completionRateText = completionRateText;
    this.deferredDeliveriesText = deferredDeliveriesText;
    this.deliveredDeliveriesText = deliveredDeliveriesText;
    this.emailText = emailText;
    this.nameText = nameText;
    this.pendingDeliveriesText = pendingDeliveriesText;
    this.performanceChip = performanceChip;
    this.totalDeliveriesText = totalDeliveriesText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the card take layout params fitted to
    // that parent while attachment stays under the caller's control through attachToParent.
    View root = inflater.inflate(R.layout.item_admin_achievement, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminAchievementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so after a break the code below knows which view was
    // absent. Lookups run in the order shown, so if emailText and nameText are both missing, only
    // emailText is reported.
    missingId: {
      id = R.id.completionRateText;
      TextView completionRateText = ViewBindings.findChildViewById(rootView, id);
      if (completionRateText == null) {
        break missingId;
      }

      id = R.id.deferredDeliveriesText;
      TextView deferredDeliveriesText = ViewBindings.findChildViewById(rootView, id);
      if (deferredDeliveriesText == null) {
        break missingId;
      }

      id = R.id.deliveredDeliveriesText;
      TextView deliveredDeliveriesText = ViewBindings.findChildViewById(rootView, id);
      if (deliveredDeliveriesText == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.pendingDeliveriesText;
      TextView pendingDeliveriesText = ViewBindings.findChildViewById(rootView, id);
      if (pendingDeliveriesText == null) {
        break missingId;
      }

      id = R.id.performanceChip;
      // The lookup's generic result is assigned to Chip. A view with this id of another type fails
      // with ClassCastException rather than taking the missing-id path.
      Chip performanceChip = ViewBindings.findChildViewById(rootView, id);
      if (performanceChip == null) {
        break missingId;
      }

      id = R.id.totalDeliveriesText;
      TextView totalDeliveriesText = ViewBindings.findChildViewById(rootView, id);
      if (totalDeliveriesText == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a layout whose root is any other type fails here
      // even when all children were found.
      return new ItemAdminAchievementBinding((MaterialCardView) rootView, completionRateText,
          deferredDeliveriesText, deliveredDeliveriesText, emailText, nameText,
          pendingDeliveriesText, performanceChip, totalDeliveriesText);
    }
    // getResourceName turns the int id into its full package-qualified resource name, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
