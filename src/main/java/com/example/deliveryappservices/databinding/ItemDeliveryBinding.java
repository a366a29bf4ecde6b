/*
 * Wraps one inflated item_delivery card, a MaterialCardView, and holds typed references to its
 * twenty-two children. These are three buttons, a status header FrameLayout with an ImageView
 * icon, and TextViews for the order, address, vehicle, document and priority details. Callers
 * obtain a binding from inflate, which inflates the layout and then calls bind, or from bind alone
 * on a view that is already inflated. bind checks the children one at a time in a fixed order and
 * builds the object only if every one is present. Otherwise it throws a NullPointerException
 * naming the first missing ID. The fields are final and set once, so each binding keeps pointing
 * at the same view tree it was built from.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemDeliveryBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns the card type so that callers can change
   * card properties without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final TextView callerNameTextView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView colorTextView;

  @NonNull
  public final TextView companyTextView;

  @NonNull
  public final TextView createdDateTimeTextView;

  @NonNull
  public final TextView deliverToTextView;

  @NonNull
  public final TextView deliveryAddressTextView;

  @NonNull
  public final TextView documentNameTextView;

  @NonNull
  public final TextView fullAddressTextView;

  @NonNull
  public final TextView newBadgeTextView;

  @NonNull
  public final TextView numberOfDocumentsTextView;

  @NonNull
  public final TextView orderNumberTextView;

  @NonNull
  public final TextView plateNoTextView;

  @NonNull
  public final TextView priorityLabelTextView;

  @NonNull
  public final TextView priorityTextView;

  @NonNull
  public final TextView riderAssignedTextView;

  /**
   * Declared as FrameLayout, so bind only succeeds if the layout's statusHeader element is a
   * FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout statusHeader;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final MaterialButton viewButton;

  private ItemDeliveryBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton acceptButton, @NonNull TextView callerNameTextView,
      @NonNull MaterialButton cancelButton, @NonNull TextView colorTextView,
      @NonNull TextView companyTextView, @NonNull TextView createdDateTimeTextView,
      @NonNull TextView deliverToTextView, @NonNull TextView deliveryAddressTextView,
      @NonNull TextView documentNameTextView, @NonNull TextView fullAddressTextView,
      @NonNull TextView newBadgeTextView, @NonNull TextView numberOfDocumentsTextView,
      @NonNull TextView orderNumberTextView, @NonNull TextView plateNoTextView,
      @NonNull TextView priorityLabelTextView, @NonNull TextView priorityTextView,
      @NonNull TextView riderAssignedTextView, @NonNull FrameLayout statusHeader,
      @NonNull ImageView statusIcon, @NonNull TextView statusTextView,
      @NonNull TextView unitTextView, @NonNull MaterialButton viewButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.callerNameTextView = callerNameTextView;
    this.cancelButton = cancelButton;
    this.colorTextView = colorTextView;
    this.companyTextView = companyTextView;
    this.createdDateTimeTextView = createdDateTimeTextView;
    this.deliverToTextView = deliverToTextView;
    this.deliveryAddressTextView = deliveryAddressTextView;
    this.documentNameTextView = documentNameTextView;
    this.fullAddressTextView = fullAddressTextView;
    this.newBadgeTextView = newBadgeTextView;
    this.numberOfDocumentsTextView = numberOfDocumentsTextView;
    this.orderNumberTextView = orderNumberTextView;
    this.plateNoTextView = plateNoTextView;
    this.priorityLabelTextView = priorityLabelTextView;
    this.priorityTextView = priorityTextView;
    this.riderAssignedTextView = riderAssignedTextView;
    this.statusHeader = statusHeader;
    this.statusIcon = statusIcon;
    this.statusTextView = statusTextView;
    this.unitTextView = unitTextView;
    this.viewButton = viewButton;
  }

  /**
   * Returns the same card instance each time. This is the view a list adapter passes on or adds to
   * its container.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no parent layout params are applied and nothing is attached. The caller
    // adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, and attaching is handled separately below. This keeps
    // the inflated card as the value bind receives; letting the inflater attach would return the
    // parent instead.
    View root = inflater.inflate(R.layout.item_delivery, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView, because the code
    // does not guard parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup below breaks out of this labeled block on null and skips the constructor. id
    // keeps the ID of the failed lookup for the error message.
    missingId: {
      // The order here decides which ID is reported. If cancelButton and viewButton are both
      // absent, the message names cancelButton, because the lookup stops at the first failure.
      id = R.id.acceptButton;
      // findChildViewById searches below rootView and returns the result as the variable's
      // declared type. A view with this ID but an unrelated class fails with ClassCastException
      // rather than the missing-view error.
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.callerNameTextView;
      TextView callerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (callerNameTextView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.createdDateTimeTextView;
      TextView createdDateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (createdDateTimeTextView == null) {
        break missingId;
      }

      id = R.id.deliverToTextView;
      TextView deliverToTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliverToTextView == null) {
        break missingId;
      }

      id = R.id.deliveryAddressTextView;
      TextView deliveryAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressTextView == null) {
        break missingId;
      }

      id = R.id.documentNameTextView;
      TextView documentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (documentNameTextView == null) {
        break missingId;
      }

      id = R.id.fullAddressTextView;
      TextView fullAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (fullAddressTextView == null) {
        break missingId;
      }

      id = R.id.newBadgeTextView;
      TextView newBadgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (newBadgeTextView == null) {
        break missingId;
      }

      id = R.id.numberOfDocumentsTextView;
      TextView numberOfDocumentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfDocumentsTextView == null) {
        break missingId;
      }

      id = R.id.orderNumberTextView;
      TextView orderNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextView == null) {
        break missingId;
      }

      id = R.id.plateNoTextView;
      TextView plateNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (plateNoTextView == null) {
        break missingId;
      }

      id = R.id.priorityLabelTextView;
      TextView priorityLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (priorityLabelTextView == null) {
        break missingId;
      }

      id = R.id.priorityTextView;
      TextView priorityTextView = ViewBindings.findChildViewById(rootView, id);
      if (priorityTextView == null) {
        break missingId;
      }

      id = R.id.riderAssignedTextView;
      TextView riderAssignedTextView = ViewBindings.findChildViewById(rootView, id);
      if (riderAssignedTextView == null) {
        break missingId;
      }

      // Here the expected type is FrameLayout rather than a TextView or a button. A statusHeader
      // element of another class breaks this line with a ClassCastException.
      id = R.id.statusHeader;
      FrameLayout statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

      // The only ImageView in the card. A layout change that turns it into some other kind of view
      // fails here in the same way.
      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      id = R.id.viewButton;
      MaterialButton viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The cast requires the layout
      // root to be a MaterialCardView and throws ClassCastException otherwise.
      return new ItemDeliveryBinding((MaterialCardView) rootView, acceptButton, callerNameTextView,
          cancelButton, colorTextView, companyTextView, createdDateTimeTextView, deliverToTextView,
          deliveryAddressTextView, documentNameTextView, fullAddressTextView, newBadgeTextView,
          numberOfDocumentsTextView, orderNumberTextView, plateNoTextView, priorityLabelTextView,
          priorityTextView, riderAssignedTextView, statusHeader, statusIcon, statusTextView,
          unitTextView, viewButton);
    }
    // getResourceName gives the package:id/name form of the failing ID, so the exception message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
