/*
 * Holds typed references to every view with an id that the delivery proof screen's layout exposes,
 * so callers reach them as fields instead of repeating id lookups. A caller starts at one of the
 * inflate methods, which inflate R.layout.activity_delivery_proof and hand the root to bind. A
 * caller can also call bind directly with a root inflated elsewhere. bind looks up each required
 * id beneath that root and either builds the binding or throws on the first id it cannot find.
 * Once built, the binding does not change: every field is final and points at a view of that one
 * inflated tree.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Every public field is non-null once an instance exists, because the only constructor is private
 * and bind calls it only after every lookup has succeeded.
 */
public final class ActivityDeliveryProofBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind, narrowed to CoordinatorLayout, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton clearPinnedLocationButton;

  @NonNull
  public final MaterialButton clientNotPresentButton;

  @NonNull
  public final MaterialButton clientPresentButton;

  @NonNull
  public final TextView clientStatusText;

  @NonNull
  public final TextView currentCoordinatesText;

  @NonNull
  public final TextView currentLocationText;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final CircularProgressIndicator loadingProgress;

  @NonNull
  public final CircularProgressIndicator locationLoadingIndicator;

  @NonNull
  public final TextView locationLoadingMessage;

  @NonNull
  public final FrameLayout locationLoadingOverlay;

  @NonNull
  public final TextView locationTimestampText;

  /**
   * The photo views come in four numbered slots. Each slot is a card, an image, a placeholder, a
   * progress bar and a remove button with the same number, so handling one slot means picking the
   * five fields that share its number.
   */
  @NonNull
  public final ImageView photo1Image;

  @NonNull
  public final LinearLayout photo1Placeholder;

  @NonNull
  public final ProgressBar photo1Progress;

  @NonNull
  public final ImageView photo2Image;

  @NonNull
  public final LinearLayout photo2Placeholder;

  @NonNull
  public final ProgressBar photo2Progress;

  @NonNull
  public final ImageView photo3Image;

  @NonNull
  public final LinearLayout photo3Placeholder;

  @NonNull
  public final ProgressBar photo3Progress;

  @NonNull
  public final ImageView photo4Image;

  @NonNull
  public final LinearLayout photo4Placeholder;

  @NonNull
  public final ProgressBar photo4Progress;

  @NonNull
  public final MaterialCardView photoCard1;

  @NonNull
  public final MaterialCardView photoCard2;

  @NonNull
  public final MaterialCardView photoCard3;

  @NonNull
  public final MaterialCardView photoCard4;

  @NonNull
  public final Chip photoCountChip;

  @NonNull
  public final TextView pinnedAddressText;

  @NonNull
  public final MaterialButton refreshLocationButton;

  @NonNull
  public final TextInputEditText remarkInput;

  @NonNull
  public final LinearLayout remarksContainer;

  @NonNull
  public final MaterialButton removePhoto1;

  @NonNull
  public final MaterialButton removePhoto2;

  @NonNull
  public final MaterialButton removePhoto3;

  @NonNull
  public final MaterialButton removePhoto4;

  @NonNull
  public final TextView savedLocationStatus;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final MaterialButton submitProofButton;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only stores its arguments and does no lookup or null check of its own, so the non-null
   * guarantee rests on bind.
   */
  private ActivityDeliveryProofBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton clearPinnedLocationButton,
      @NonNull MaterialButton clientNotPresentButton,
      @NonNull MaterialButton clientPresentButton, @NonNull TextView clientStatusText,
      @NonNull TextView currentCoordinatesText, @NonNull TextView currentLocationText,
      @NonNull LinearLayout loadingContainer, @NonNull CircularProgressIndicator loadingProgress,
      @NonNull CircularProgressIndicator locationLoadingIndicator,
      @NonNull TextView locationLoadingMessage, @NonNull FrameLayout locationLoadingOverlay,
      @NonNull TextView locationTimestampText, @NonNull ImageView photo1Image,
      @NonNull LinearLayout photo1Placeholder, @NonNull ProgressBar photo1Progress,
      @NonNull ImageView photo2Image, @NonNull LinearLayout photo2Placeholder,
      @NonNull ProgressBar photo2Progress, @NonNull ImageView photo3Image,
      @NonNull LinearLayout photo3Placeholder, @NonNull ProgressBar photo3Progress,
      @NonNull ImageView photo4Image, @NonNull LinearLayout photo4Placeholder,
      @NonNull ProgressBar photo4Progress, @NonNull MaterialCardView photoCard1,
      @NonNull MaterialCardView photoCard2, @NonNull MaterialCardView photoCard3,
      @NonNull MaterialCardView photoCard4, @NonNull Chip photoCountChip,
      @NonNull TextView pinnedAddressText, @NonNull MaterialButton refreshLocationButton,
      @NonNull TextInputEditText remarkInput, @NonNull LinearLayout remarksContainer,
      @NonNull MaterialButton removePhoto1, @NonNull MaterialButton removePhoto2,
      @NonNull MaterialButton removePhoto3, @NonNull MaterialButton removePhoto4,
      @NonNull TextView savedLocationStatus, @NonNull MaterialCardView statusCard,
      @NonNull ImageView statusIcon, @NonNull MaterialButton submitProofButton,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.clearPinnedLocationButton = clearPinnedLocationButton;
    this.clientNotPresentButton = clientNotPresentButton;
    this.clientPresentButton = clientPresentButton;
    this.clientStatusText = clientStatusText;
    this.currentCoordinatesText = currentCoordinatesText;
    this.currentLocationText = currentLocationText;
    this.loadingContainer = loadingContainer;
    this.loadingProgress = loadingProgress;
    this.locationLoadingIndicator = locationLoadingIndicator;
    this.locationLoadingMessage = locationLoadingMessage;
    this.locationLoadingOverlay = locationLoadingOverlay;
    this.locationTimestampText = locationTimestampText;
    this.photo1Image = photo1Image;
    this.photo1Placeholder = photo1Placeholder;
    this.photo1Progress = photo1Progress;
    this.photo2Image = photo2Image;
    this.photo2Placeholder = photo2Placeholder;
    this.photo2Progress = photo2Progress;
    this.photo3Image = photo3Image;
    this.photo3Placeholder = photo3Placeholder;
    this.photo3Progress = photo3Progress;
    this.photo4Image = photo4Image;
    this.photo4Placeholder = photo4Placeholder;
    this.photo4Progress = photo4Progress;
    this.photoCard1 = photoCard1;
    this.photoCard2 = photoCard2;
    this.photoCard3 = photoCard3;
    this.photoCard4 = photoCard4;
    this.photoCountChip = photoCountChip;
    this.pinnedAddressText = pinnedAddressText;
    this.refreshLocationButton = refreshLocationButton;
    this.remarkInput = remarkInput;
    this.remarksContainer = remarksContainer;
    this.removePhoto1 = removePhoto1;
    this.removePhoto2 = removePhoto2;
    this.removePhoto3 = removePhoto3;
    this.removePhoto4 = removePhoto4;
    this.savedLocationStatus = savedLocationStatus;
    this.statusCard = statusCard;
    this.statusIcon = statusIcon;
    this.submitProofButton = submitProofButton;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the layout root
   * already typed without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without parent layout params and stays unattached
   * until the caller places it.
   */
  @NonNull
  public static ActivityDeliveryProofBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView.
   */
  @NonNull
  public static ActivityDeliveryProofBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params for the root, and the call returns the inflated root itself rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.activity_delivery_proof, parent, false);
    // Adding the view by hand after inflation gives the same attachment while keeping the inflated
    // root in hand.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path to an instance goes through bind, so a layout that lacks any required id fails
    // here instead of later, at first use.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, provided it is a CoordinatorLayout with every required id
   * below it. Otherwise it throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityDeliveryProofBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block is the single exit for every failure. Each null check breaks out with id
    // still holding the failing id, and only a complete set of views reaches the return inside the
    // block.
    missingId: {
      // Lookups run in the same order as the fields are declared, which decides which id the error
      // names when several are absent. For example, with both photo2Image and toolbar missing, the
      // break happens at photo2Image and the message never names toolbar.
      id = R.id.clearPinnedLocationButton;
      // Only presence is checked here. The generic findChildViewById result is cast to
      // MaterialButton on assignment, so a view of another class under this id fails with
      // ClassCastException rather than the missing-view error.
      MaterialButton clearPinnedLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPinnedLocationButton == null) {
        break missingId;
      }

      id = R.id.clientNotPresentButton;
      MaterialButton clientNotPresentButton = ViewBindings.findChildViewById(rootView, id);
      if (clientNotPresentButton == null) {
        break missingId;
      }

      id = R.id.clientPresentButton;
      MaterialButton clientPresentButton = ViewBindings.findChildViewById(rootView, id);
      if (clientPresentButton == null) {
        break missingId;
      }

      id = R.id.clientStatusText;
      TextView clientStatusText = ViewBindings.findChildViewById(rootView, id);
      if (clientStatusText == null) {
        break missingId;
      }

      id = R.id.currentCoordinatesText;
      TextView currentCoordinatesText = ViewBindings.findChildViewById(rootView, id);
      if (currentCoordinatesText == null) {
        break missingId;
      }

      id = R.id.currentLocationText;
      TextView currentLocationText = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationText == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      CircularProgressIndicator loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.locationLoadingIndicator;
      CircularProgressIndicator locationLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (locationLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.locationLoadingMessage;
      TextView locationLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationLoadingMessage == null) {
        break missingId;
      }

      id = R.id.locationLoadingOverlay;
      FrameLayout locationLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (locationLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.locationTimestampText;
      TextView locationTimestampText = ViewBindings.findChildViewById(rootView, id);
      if (locationTimestampText == null) {
        break missingId;
      }

      // The slots' inner views are checked slot by slot (image, placeholder, then progress) before
      // any card. A layout that lacks all of slot 3 therefore fails at photo3Image.
      id = R.id.photo1Image;
      ImageView photo1Image = ViewBindings.findChildViewById(rootView, id);
      if (photo1Image == null) {
        break missingId;
      }

      id = R.id.photo1Placeholder;
      LinearLayout photo1Placeholder = ViewBindings.findChildViewById(rootView, id);
      if (photo1Placeholder == null) {
        break missingId;
      }

      id = R.id.photo1Progress;
      ProgressBar photo1Progress = ViewBindings.findChildViewById(rootView, id);
      if (photo1Progress == null) {
        break missingId;
      }

      id = R.id.photo2Image;
      ImageView photo2Image = ViewBindings.findChildViewById(rootView, id);
      if (photo2Image == null) {
        break missingId;
      }

      id = R.id.photo2Placeholder;
      LinearLayout photo2Placeholder = ViewBindings.findChildViewById(rootView, id);
      if (photo2Placeholder == null) {
        break missingId;
      }

      id = R.id.photo2Progress;
      ProgressBar photo2Progress = ViewBindings.findChildViewById(rootView, id);
      if (photo2Progress == null) {
        break missingId;
      }

      id = R.id.photo3Image;
      ImageView photo3Image = ViewBindings.findChildViewById(rootView, id);
      if (photo3Image == null) {
        break missingId;
      }

      id = R.id.photo3Placeholder;
      LinearLayout photo3Placeholder = ViewBindings.findChildViewById(rootView, id);
      if (photo3Placeholder == null) {
        break missingId;
      }

      id = R.id.photo3Progress;
      ProgressBar photo3Progress = ViewBindings.findChildViewById(rootView, id);
      if (photo3Progress == null) {
        break missingId;
      }

      id = R.id.photo4Image;
      ImageView photo4Image = ViewBindings.findChildViewById(rootView, id);
      if (photo4Image == null) {
        break missingId;
      }

      id = R.id.photo4Placeholder;
      LinearLayout photo4Placeholder = ViewBindings.findChildViewById(rootView, id);
      if (photo4Placeholder == null) {
        break missingId;
      }

      id = R.id.photo4Progress;
      ProgressBar photo4Progress = ViewBindings.findChildViewById(rootView, id);
      if (photo4Progress == null) {
        break missingId;
      }

      // The cards are checked only after all four slots' inner views, and the remove buttons later
      // still, from removePhoto1 to removePhoto4.
      id = R.id.photoCard1;
      MaterialCardView photoCard1 = ViewBindings.findChildViewById(rootView, id);
      if (photoCard1 == null) {
        break missingId;
      }

      id = R.id.photoCard2;
      MaterialCardView photoCard2 = ViewBindings.findChildViewById(rootView, id);
      if (photoCard2 == null) {
        break missingId;
      }

      id = R.id.photoCard3;
      MaterialCardView photoCard3 = ViewBindings.findChildViewById(rootView, id);
      if (photoCard3 == null) {
        break missingId;
      }

      id = R.id.photoCard4;
      MaterialCardView photoCard4 = ViewBindings.findChildViewById(rootView, id);
      if (photoCard4 == null) {
        break missingId;
      }

      id = R.id.photoCountChip;
      Chip photoCountChip = ViewBindings.findChildViewById(rootView, id);
      if (photoCountChip == null) {
        break missingId;
      }

      id = R.id.pinnedAddressText;
      TextView pinnedAddressText = ViewBindings.findChildViewById(rootView, id);
      if (pinnedAddressText == null) {
        break missingId;
      }

      id = R.id.refreshLocationButton;
      MaterialButton refreshLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshLocationButton == null) {
        break missingId;
      }

      // remarkInput is looked up by its own id and not through remarksContainer, so it is required
      // even when the container is found.
      id = R.id.remarkInput;
      TextInputEditText remarkInput = ViewBindings.findChildViewById(rootView, id);
      if (remarkInput == null) {
        break missingId;
      }

      id = R.id.remarksContainer;
      LinearLayout remarksContainer = ViewBindings.findChildViewById(rootView, id);
      if (remarksContainer == null) {
        break missingId;
      }

      id = R.id.removePhoto1;
      MaterialButton removePhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (removePhoto1 == null) {
        break missingId;
      }

      id = R.id.removePhoto2;
      MaterialButton removePhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (removePhoto2 == null) {
        break missingId;
      }

      id = R.id.removePhoto3;
      MaterialButton removePhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (removePhoto3 == null) {
        break missingId;
      }

      id = R.id.removePhoto4;
      MaterialButton removePhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (removePhoto4 == null) {
        break missingId;
      }

      id = R.id.savedLocationStatus;
      TextView savedLocationStatus = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationStatus == null) {
        break missingId;
      }

      id = R.id.statusCard;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.submitProofButton;
      MaterialButton submitProofButton = ViewBindings.findChildViewById(rootView, id);
      if (submitProofButton == null) {
        break missingId;
      }

      // toolbar is the last lookup, so reaching the return below means all 42 required ids were
      // found.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a CoordinatorLayout. A root of any other type
      // throws ClassCastException here even though every child id was found.
      return new ActivityDeliveryProofBinding((CoordinatorLayout) rootView,
          clearPinnedLocationButton, clientNotPresentButton, clientPresentButton, clientStatusText,
          currentCoordinatesText, currentLocationText, loadingContainer, loadingProgress,
          locationLoadingIndicator, locationLoadingMessage, locationLoadingOverlay,
          locationTimestampText, photo1Image, photo1Placeholder, photo1Progress, photo2Image,
          photo2Placeholder, photo2Progress, photo3Image, photo3Placeholder, photo3Progress,
          photo4Image, photo4Placeholder, photo4Progress, photoCard1, photoCard2, photoCard3,
          photoCard4, photoCountChip, pinnedAddressText, refreshLocationButton, remarkInput,
          remarksContainer, removePhoto1, removePhoto2, removePhoto3, removePhoto4,
          savedLocationStatus, statusCard, statusIcon, submitProofButton, toolbar);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // names the view instead of giving a bare integer. With toolbar missing, the name ends in
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so a layout that drops or renames any
    // required id fails at bind time and reports the id it lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
