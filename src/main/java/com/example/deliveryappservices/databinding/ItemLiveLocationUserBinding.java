/*
 * Wraps one inflated item_live_location_user card and exposes six TextViews for a user's name,
 * email, phone, status, location and timestamp. Unlike the other item cards, its root is an
 * androidx CardView rather than a MaterialCardView. inflate creates the layout and hands it to
 * bind, which returns a binding only if all six children are found. If one is missing, bind throws
 * a NullPointerException that names it.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

public final class ItemLiveLocationUserBinding implements ViewBinding {
  /**
   * Typed as androidx CardView, so getRoot returns that class and bind casts the root view to it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textViewUserEmail;

  @NonNull
  public final TextView textViewUserLocation;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textViewUserPhone;

  @NonNull
  public final TextView textViewUserStatus;

  @NonNull
  public final TextView textViewUserTimestamp;

  private ItemLiveLocationUserBinding(@NonNull CardView rootView,
      @NonNull TextView textViewUserEmail, @NonNull TextView textViewUserLocation,
      @NonNull TextView textViewUserName, @NonNull TextView textViewUserPhone,
      @NonNull TextView textViewUserStatus, @NonNull TextView textViewUserTimestamp) {
    this.rootView = rootView;
    this.textViewUserEmail = textViewUserEmail;
    this.textViewUserLocation = textViewUserLocation;
    this.textViewUserName = textViewUserName;
    this.textViewUserPhone = textViewUserPhone;
    this.textViewUserStatus = textViewUserStatus;
    this.textViewUserTimestamp = textViewUserTimestamp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveLocationUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params are applied. The
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveLocationUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so root is always the card itself and bind
    // receives the card in both cases.
    View root = inflater.inflate(R.layout.item_live_location_user, parent, false);
    // When this flag is true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveLocationUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup jumps past the constructor to the throw, with id holding the failing
    // view's ID.
    missingId: {
      // The first missing view in this order is the one reported. For example, if the email and
      // timestamp views are both absent, the message names textViewUserEmail.
      id = R.id.textViewUserEmail;
      TextView textViewUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserEmail == null) {
        break missingId;
      }

      id = R.id.textViewUserLocation;
      TextView textViewUserLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserLocation == null) {
        break missingId;
      }

      id = R.id.textViewUserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.textViewUserPhone;
      TextView textViewUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserPhone == null) {
        break missingId;
      }

      id = R.id.textViewUserStatus;
      TextView textViewUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserStatus == null) {
        break missingId;
      }

      id = R.id.textViewUserTimestamp;
      TextView textViewUserTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserTimestamp == null) {
        break missingId;
      }

      // Reached only with all six children found. If the layout root is not a CardView, this cast
      // throws ClassCastException.
      return new ItemLiveLocationUserBinding((CardView) rootView, textViewUserEmail,
          textViewUserLocation, textViewUserName, textViewUserPhone, textViewUserStatus,
          textViewUserTimestamp);
    }
    // Converts the failing numeric ID to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
