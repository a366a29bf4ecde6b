/*
 * Gives typed access to the twenty-five required children of the item_admin_delivery layout, whose
 * root is a MaterialCardView. The children are mostly TextViews, plus three MaterialButtons, two
 * ImageViews, one FrameLayout and one LinearLayout. Callers obtain a binding from an inflate
 * overload or from bind on an existing view; inflate always ends in bind. bind checks every child
 * one by one and builds the binding only when none is absent. The first absent child stops the
 * search with a NullPointerException naming that id, so no field of a returned binding is null.
 * All fields are fixed after construction, so one binding keeps pointing at the same views for its
 * whole life.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * getRoot returns the card, which is the view to hand to a parent or list.
 */
public final class ItemAdminDeliveryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bucketTextView;

  @NonNull
  public final TextView callerNameTextView;

  @NonNull
  public final TextView colorTextView;

  @NonNull
  public final TextView companyTextView;

  @NonNull
  public final TextView createdDateTimeTextView;

  @NonNull
  public final TextView creatorNameTextView;

  @NonNull
  public final TextView deliverToTextView;

  @NonNull
  public final TextView deliveryAddressTextView;

  /**
   * Held as the LinearLayout itself rather than as a text view, so properties of that whole group,
   * such as its visibility, can be set through one reference.
   */
  @NonNull
  public final LinearLayout deliveryCompletionTimeContainer;

  @NonNull
  public final TextView deliveryCompletionTimeTextView;

  @NonNull
  public final TextView documentNameTextView;

  @NonNull
  public final TextView fullAddressTextView;

  @NonNull
  public final TextView numberOfDocumentsTextView;

  @NonNull
  public final TextView orderNumberTextView;

  @NonNull
  public final TextView plateNoTextView;

  @NonNull
  public final TextView priorityTextView;

  /**
   * pullOutButton, viewProofButton and viewRemarksButton are the only MaterialButtons here; the
   * binding only exposes them, and click handling is attached by whoever holds it.
   */
  @NonNull
  public final MaterialButton pullOutButton;

  @NonNull
  public final TextView riderAssignedTextView;

  /**
   * statusHeader, statusIcon, statusTextView and statusTimestampIcon are separate fields of
   * different widget types, so each can be changed independently.
   */
  @NonNull
  public final FrameLayout statusHeader;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final ImageView statusTimestampIcon;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final MaterialButton viewProofButton;

  @NonNull
  public final MaterialButton viewRemarksButton;

  /**
   * The parameters follow the same order as the lookups in bind. Many share the type TextView, so
   * swapping two of them in a call still compiles but would point a field at the wrong view.
   */
  private ItemAdminDeliveryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bucketTextView, @NonNull TextView callerNameTextView,
      @NonNull TextView colorTextView, @NonNull TextView companyTextView,
      @NonNull TextView createdDateTimeTextView, @NonNull TextView creatorNameTextView,
      @NonNull TextView deliverToTextView, @NonNull TextView deliveryAddressTextView,
      @NonNull LinearLayout deliveryCompletionTimeContainer,
      @NonNull TextView deliveryCompletionTimeTextView, @NonNull TextView documentNameTextView,
      @NonNull TextView fullAddressTextView, @NonNull TextView numberOfDocumentsTextView,
      @NonNull TextView orderNumberTextView, @NonNull TextView plateNoTextView,
      @NonNull TextView priorityTextView, @NonNull MaterialButton pullOutButton,
      @NonNull TextView riderAssignedTextView, @NonNull FrameLayout statusHeader,
      @NonNull ImageView statusIcon, @NonNull TextView statusTextView,
      @NonNull ImageView statusTimestampIcon, @NonNull TextView unitTextView,
      @NonNull MaterialButton viewProofButton, @NonNull MaterialButton viewRemarksButton) {
    this.rootView = rootView;
    this.bucketTextView = bucketTextView;
    this.callerNameTextView = callerNameTextView;
    this.colorTextView = colorTextView;
    this.companyTextView = companyTextView;
    this.createdDateTimeTextView = createdDateTimeTextView;
    this.creatorNameTextView = creatorNameTextView;
    this.deliverToTextView = deliverToTextView;
    this.deliveryAddressTextView = deliveryAddressTextView;
    this.deliveryCompletionTimeContainer = deliveryCompletionTimeContainer;
    this.deliveryCompletionTimeTextView = deliveryCompletionTimeTextView;
    this.documentNameTextView = documentNameTextView;
    this.fullAddressTextView = fullAddressTextView;
    this.numberOfDocumentsTextView = numberOfDocumentsTextView;
    this.orderNumberTextView = orderNumberTextView;
    this.plateNoTextView = plateNoTextView;
    this.priorityTextView = priorityTextView;
    this.pullOutButton = pullOutButton;
    this.riderAssignedTextView = riderAssignedTextView;
    this.statusHeader = statusHeader;
    this.statusIcon = statusIcon;
    this.statusTextView = statusTextView;
    this.statusTimestampIcon = statusTimestampIcon;
    this.unitTextView = unitTextView;
    this.viewProofButton = viewProofButton;
    this.viewRemarksButton = viewRemarksButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is created without a parent's layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is passed with attachToRoot false so the card receives layout params for that
    // parent. Attachment happens only in the branch below, and only when asked for.
    View root = inflater.inflate(R.layout.item_admin_delivery, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws a NullPointerException at this
      // call.
      parent.addView(root);
    }
    // The freshly inflated root goes through the same bind checks as a caller-supplied view, so
    // both paths have the same failure behaviour.
    return bind(root);
  }

  @NonNull
  public static ItemAdminDeliveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the id being looked for, so a break leaves it naming the
    // first child that was not found. Checks stop at that first gap: if bucketTextView and
    // unitTextView are both missing, only bucketTextView is reported.
    missingId: {
      id = R.id.bucketTextView;
      TextView bucketTextView = ViewBindings.findChildViewById(rootView, id);
      if (bucketTextView == null) {
        break missingId;
      }

      id = R.id.callerNameTextView;
      TextView callerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (callerNameTextView == null) {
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

      id = R.id.creatorNameTextView;
      TextView creatorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorNameTextView == null) {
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

      id = R.id.deliveryCompletionTimeContainer;
      // The result is assigned as a LinearLayout; if the view with this id has another type, the
      // assignment throws ClassCastException instead of reaching the missing-id path.
      LinearLayout deliveryCompletionTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCompletionTimeContainer == null) {
        break missingId;
      }

      id = R.id.deliveryCompletionTimeTextView;
      TextView deliveryCompletionTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCompletionTimeTextView == null) {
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

      id = R.id.priorityTextView;
      TextView priorityTextView = ViewBindings.findChildViewById(rootView, id);
      if (priorityTextView == null) {
        break missingId;
      }

      id = R.id.pullOutButton;
      // The same holds for the MaterialButton lookups: an id that resolves to a view of another
      // class fails with ClassCastException, not with the missing-view message.
      MaterialButton pullOutButton = ViewBindings.findChildViewById(rootView, id);
      if (pullOutButton == null) {
        break missingId;
      }

      id = R.id.riderAssignedTextView;
      TextView riderAssignedTextView = ViewBindings.findChildViewById(rootView, id);
      if (riderAssignedTextView == null) {
        break missingId;
      }

      id = R.id.statusHeader;
      // statusHeader must be a FrameLayout, for the same typed-assignment reason as the other
      // lookups.
      FrameLayout statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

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

      id = R.id.statusTimestampIcon;
      ImageView statusTimestampIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusTimestampIcon == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      id = R.id.viewProofButton;
      MaterialButton viewProofButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProofButton == null) {
        break missingId;
      }

      id = R.id.viewRemarksButton;
      MaterialButton viewRemarksButton = ViewBindings.findChildViewById(rootView, id);
      if (viewRemarksButton == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; a layout whose root is any other type fails here
      // even after all twenty-five children were found.
      return new ItemAdminDeliveryBinding((MaterialCardView) rootView, bucketTextView,
          callerNameTextView, colorTextView, companyTextView, createdDateTimeTextView,
          creatorNameTextView, deliverToTextView, deliveryAddressTextView,
          deliveryCompletionTimeContainer, deliveryCompletionTimeTextView, documentNameTextView,
          fullAddressTextView, numberOfDocumentsTextView, orderNumberTextView, plateNoTextView,
          priorityTextView, pullOutButton, riderAssignedTextView, statusHeader, statusIcon,
          statusTextView, statusTimestampIcon, unitTextView, viewProofButton, viewRemarksButton);
    }
    // The int id is turned into its full package-qualified resource name so the exception tells a
    // maintainer which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
