/*
 * Maps the views of the coordinates_overlay layout to camelCase fields. The inflate overloads
 * inflate the layout and pass its root to bind. bind looks up the required text views and either
 * builds the binding or throws with the first absent id.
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

public final class CoordinatesOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView coordinatesText;

  @NonNull
  public final TextView timestampText;

  private CoordinatesOverlayBinding(@NonNull LinearLayout rootView, @NonNull TextView addressText,
      @NonNull TextView coordinatesText, @NonNull TextView timestampText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.coordinatesText = coordinatesText;
    this.timestampText = timestampText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatesOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatesOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, comes back because attachToRoot is false. When attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.coordinates_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatesOverlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Resource ids here use snake_case while the fields use camelCase. A rename must change both
      // the layout id and this reference.
      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.coordinates_text;
      TextView coordinatesText = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesText == null) {
        break missingId;
      }

      id = R.id.timestamp_text;
      TextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }

      // Reached only when all three text views were found. rootView must be a LinearLayout, or the
      // cast throws.
      return new CoordinatesOverlayBinding((LinearLayout) rootView, addressText, coordinatesText,
          timestampText);
    }
    // For example, if timestamp_text is absent, id still holds R.id.timestamp_text and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
