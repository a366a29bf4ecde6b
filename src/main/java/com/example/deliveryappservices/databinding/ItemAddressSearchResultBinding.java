/*
 * Gives typed access to the four required child views of the item_address_search_result layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, and so does passing in a view
 * that is already inflated. bind looks up each child by id and calls the private constructor only
 * when all four are found. Otherwise it throws a NullPointerException naming the missing id, so a
 * returned binding never holds a null field.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

public final class ItemAddressSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressSubtitle;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ImageView moreButton;

  private ItemAddressSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressSubtitle, @NonNull TextView addressTitle,
      @NonNull ImageView locationIcon, @NonNull ImageView moreButton) {
    this.rootView = rootView;
    this.addressSubtitle = addressSubtitle;
    this.addressTitle = addressTitle;
    this.locationIcon = locationIcon;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is created without a parent's layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the inflater still uses parent to build
    // the root's layout params, and attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.item_address_search_result, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.addressSubtitle;
      TextView addressSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (addressSubtitle == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.locationIcon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemAddressSearchResultBinding((LinearLayout) rootView, addressSubtitle,
          addressTitle, locationIcon, moreButton);
    }
    // This line is reached only through a break, so id still holds the first id whose lookup
    // returned null, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
