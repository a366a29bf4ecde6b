/*
 * Binds the views of the bottom_sheet_delivery layout to typed fields, so callers use fields
 * instead of repeated findViewById calls. Both inflate overloads build the view tree from the
 * layout and then pass its root to bind. bind looks up every required child by id and either
 * builds the binding or throws, naming the first id it could not find. Once built, the binding
 * holds no other state: each field points into the same view tree that getRoot returns.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, directly or through inflate. Each public field is therefore
 * non-null and belongs to the tree under getRoot().
 */
public final class BottomSheetDeliveryBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot(). When built by bind, this is the same
   * object as deliveryBottomSheet.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView addressDetailsTextView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView callerNameTextView;

  @NonNull
  public final TextView changeLocationTextView;

  @NonNull
  public final LinearLayout collapsedPreviewContainer;

  @NonNull
  public final TextView colorTextView;

  @NonNull
  public final TextView companyTextView;

  @NonNull
  public final MaterialButton deferButton;

  @NonNull
  public final TextView deliverToTextView;

  @NonNull
  public final MaterialButton deliveredButton;

  /**
   * Not a child lookup: bind sets this to the root view itself. It and getRoot() therefore give
   * the same card, and changes made through one show on the other.
   */
  @NonNull
  public final MaterialCardView deliveryBottomSheet;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final MaterialButton editAddressButton;

  @NonNull
  public final TextView plateNoTextView;

  @NonNull
  public final ProgressBar routeProgressBar;

  @NonNull
  public final LinearLayout routeProgressContainer;

  @NonNull
  public final TextView routeProgressTextView;

  @NonNull
  public final TextView routeSummaryTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialButton startNowButton;

  @NonNull
  public final FrameLayout startNowContainer;

  @NonNull
  public final ProgressBar startNowProgress;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final TextView unitTextView;

  /**
   * No checks are made here. Every argument has already been null-checked or cast by bind, the
   * only caller.
   */
  private BottomSheetDeliveryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView addressDetailsTextView, @NonNull TextView addressTextView,
      @NonNull TextView callerNameTextView, @NonNull TextView changeLocationTextView,
      @NonNull LinearLayout collapsedPreviewContainer, @NonNull TextView colorTextView,
      @NonNull TextView companyTextView, @NonNull MaterialButton deferButton,
      @NonNull TextView deliverToTextView, @NonNull MaterialButton deliveredButton,
      @NonNull MaterialCardView deliveryBottomSheet, @NonNull TextView distanceTextView,
      @NonNull MaterialButton editAddressButton, @NonNull TextView plateNoTextView,
      @NonNull ProgressBar routeProgressBar, @NonNull LinearLayout routeProgressContainer,
      @NonNull TextView routeProgressTextView, @NonNull TextView routeSummaryTextView,
      @NonNull ScrollView scrollView, @NonNull MaterialButton startNowButton,
      @NonNull FrameLayout startNowContainer, @NonNull ProgressBar startNowProgress,
      @NonNull MaterialButton stopButton, @NonNull TextView unitTextView) {
    this.rootView = rootView;
    this.addressDetailsTextView = addressDetailsTextView;
    this.addressTextView = addressTextView;
    this.callerNameTextView = callerNameTextView;
    this.changeLocationTextView = changeLocationTextView;
    this.collapsedPreviewContainer = collapsedPreviewContainer;
    this.colorTextView = colorTextView;
    this.companyTextView = companyTextView;
    this.deferButton = deferButton;
    this.deliverToTextView = deliverToTextView;
    this.deliveredButton = deliveredButton;
    this.deliveryBottomSheet = deliveryBottomSheet;
    this.distanceTextView = distanceTextView;
    this.editAddressButton = editAddressButton;
    this.plateNoTextView = plateNoTextView;
    this.routeProgressBar = routeProgressBar;
    this.routeProgressContainer = routeProgressContainer;
    this.routeProgressTextView = routeProgressTextView;
    this.routeSummaryTextView = routeSummaryTextView;
    this.scrollView = scrollView;
    this.startNowButton = startNowButton;
    this.startNowContainer = startNowContainer;
    this.startNowProgress = startNowProgress;
    this.stopButton = stopButton;
    this.unitTextView = unitTextView;
  }

  /**
   * Returns the card the layout was inflated into, typed as MaterialCardView rather than plain
   * View. The caller must add it to a window or parent to show it.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to produce LayoutParams from. The
   * view is also left unattached, so the caller places it.
   */
  @NonNull
  public static BottomSheetDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, which bind needs. The parent, if given, still supplies LayoutParams for
    // that root.
    View root = inflater.inflate(R.layout.bottom_sheet_delivery, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    // Lookups run only after attaching, so a bind failure throws with the view already added to
    // parent.
    return bind(root);
  }

  /**
   * Binds an already inflated tree, e.g. one from a dialog or an adapter. rootView must be a
   * MaterialCardView, or the casts below throw ClassCastException.
   */
  @NonNull
  public static BottomSheetDeliveryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Leaving the block by break skips the return, so control reaches the throw after it only when
    // some lookup failed.
    missingId: {
      // id is set before each lookup so that it names the lookup that failed. The order of these
      // steps decides which id is reported when several are absent.
      id = R.id.addressDetailsTextView;
      TextView addressDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailsTextView == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.callerNameTextView;
      TextView callerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (callerNameTextView == null) {
        break missingId;
      }

      id = R.id.changeLocationTextView;
      TextView changeLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (changeLocationTextView == null) {
        break missingId;
      }

      id = R.id.collapsedPreviewContainer;
      LinearLayout collapsedPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPreviewContainer == null) {
        break missingId;
      }

      id = R.id.colorTextView;
      TextView colorTextView = ViewBindings.findChildViewById(rootView, id);
      if (colorTextView == null) {
        break missingId;
      }

      id = R.id.companyTextView;
      TextView companyTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyTextView == null) {
        break missingId;
      }

      id = R.id.deferButton;
      MaterialButton deferButton = ViewBindings.findChildViewById(rootView, id);
      if (deferButton == null) {
        break missingId;
      }

      id = R.id.deliverToTextView;
      TextView deliverToTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliverToTextView == null) {
        break missingId;
      }

      id = R.id.deliveredButton;
      MaterialButton deliveredButton = ViewBindings.findChildViewById(rootView, id);
      if (deliveredButton == null) {
        break missingId;
      }

      // findChildViewById searches only below the view it is given, so the root's own reference is
      // taken by casting rather than by lookup.
      MaterialCardView deliveryBottomSheet = (MaterialCardView) rootView;

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.editAddressButton;
      MaterialButton editAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressButton == null) {
        break missingId;
      }

      id = R.id.plateNoTextView;
      TextView plateNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (plateNoTextView == null) {
        break missingId;
      }

      id = R.id.routeProgressBar;
      ProgressBar routeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (routeProgressBar == null) {
        break missingId;
      }

      id = R.id.routeProgressContainer;
      LinearLayout routeProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeProgressContainer == null) {
        break missingId;
      }

      id = R.id.routeProgressTextView;
      TextView routeProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeProgressTextView == null) {
        break missingId;
      }

      id = R.id.routeSummaryTextView;
      TextView routeSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startNowButton;
      MaterialButton startNowButton = ViewBindings.findChildViewById(rootView, id);
      if (startNowButton == null) {
        break missingId;
      }

      id = R.id.startNowContainer;
      FrameLayout startNowContainer = ViewBindings.findChildViewById(rootView, id);
      if (startNowContainer == null) {
        break missingId;
      }

      id = R.id.startNowProgress;
      ProgressBar startNowProgress = ViewBindings.findChildViewById(rootView, id);
      if (startNowProgress == null) {
        break missingId;
      }

      id = R.id.stopButton;
      MaterialButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so each field is non-null. The same
      // rootView is cast again for the private root field.
      return new BottomSheetDeliveryBinding((MaterialCardView) rootView, addressDetailsTextView,
          addressTextView, callerNameTextView, changeLocationTextView, collapsedPreviewContainer,
          colorTextView, companyTextView, deferButton, deliverToTextView, deliveredButton,
          deliveryBottomSheet, distanceTextView, editAddressButton, plateNoTextView,
          routeProgressBar, routeProgressContainer, routeProgressTextView, routeSummaryTextView,
          scrollView, startNowButton, startNowContainer, startNowProgress, stopButton, unitTextView);
    }
    // Turns the numeric id into its full resource name in package:type/entry form. For example, if
    // colorTextView is absent, id holds R.id.colorTextView and the message ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching other exception types do not intercept a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
