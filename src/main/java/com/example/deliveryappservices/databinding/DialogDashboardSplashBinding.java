/*
 * Gives typed access to the dashboard splash dialog: an image used as a close control and a "got
 * it" button, inside an androidx CardView root. Both inflate overloads end in bind. bind requires
 * both views and throws NullPointerException naming the first one missing.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;

public final class DialogDashboardSplashBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialButton gotItButton;

  private DialogDashboardSplashBinding(@NonNull CardView rootView, @NonNull ImageView closeButton,
      @NonNull MaterialButton gotItButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gotItButton = gotItButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDashboardSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and nothing to attach to, so
    // attachToParent is fixed to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDashboardSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_dashboard_splash, parent, false);
    // The inflater is never asked to attach; attaching is done here by hand. This needs a non-null
    // parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDashboardSplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // closeButton is checked before gotItButton, so if both are missing only closeButton is
    // reported.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gotItButton;
      MaterialButton gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      // The root must be an androidx CardView, or ClassCastException is thrown. A MaterialCardView
      // root would also pass, since it extends CardView.
      return new DialogDashboardSplashBinding((CardView) rootView, closeButton, gotItButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
