/*
 * Gives typed access to the five required TextViews of the item_admin_recent_delivery layout,
 * whose root is a MaterialCardView. Both inflate overloads finish in bind, which is also the entry
 * point for a view that is already inflated. bind resolves each text by id and constructs the
 * binding only when all five exist. Otherwise it throws a NullPointerException carrying the
 * missing view's resource name.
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

public final class ItemAdminRecentDeliveryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView createdAtText;

  @NonNull
  public final TextView deliverToText;

  @NonNull
  public final TextView deliveryIdText;

  @NonNull
  public final TextView riderText;

  @NonNull
  public final TextView statusText;

  /**
   * Private and only reached from bind after every lookup succeeded, so all five fields are
   * non-null. The arguments are all TextViews, so their order must match the fields exactly.
   */
  private ItemAdminRecentDeliveryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView createdAtText, @NonNull TextView deliverToText,
      @NonNull TextView deliveryIdText, @NonNull TextView riderText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.createdAtText = createdAtText;
    this.deliverToText = deliverToText;
    this.deliveryIdText = deliveryIdText;
    this.riderText = riderText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminRecentDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminRecentDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the card layout params fitted to parent without attaching
    // it. A true attachToParent with a null parent then throws at addView.
    View root = inflater.inflate(R.layout.item_admin_recent_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminRecentDeliveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so a break leaves the first failing id in it. If
    // createdAtText and statusText are both absent, only createdAtText is named.
    missingId: {
      id = R.id.createdAtText;
      TextView createdAtText = ViewBindings.findChildViewById(rootView, id);
      if (createdAtText == null) {
        break missingId;
      }

      id = R.id.deliverToText;
      TextView deliverToText = ViewBindings.findChildViewById(rootView, id);
      if (deliverToText == null) {
        break missingId;
      }

      id = R.id.deliveryIdText;
      TextView deliveryIdText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryIdText == null) {
        break missingId;
      }

      id = R.id.riderText;
      TextView riderText = ViewBindings.findChildViewById(rootView, id);
      if (riderText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; any other root type throws ClassCastException here.
      return new ItemAdminRecentDeliveryBinding((MaterialCardView) rootView, createdAtText,
          deliverToText, deliveryIdText, riderText, statusText);
    }
    // getResourceName maps the int id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
