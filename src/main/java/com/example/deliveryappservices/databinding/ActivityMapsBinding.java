/*
 * Holds references to 32 views of the activity_maps layout, with the layout's CoordinatorLayout
 * root, so callers reach those views through typed fields instead of repeated id lookups. Control
 * starts in an inflate overload, which builds the layout tree and hands its root to bind. bind
 * resolves each of the 32 child ids in turn and, only when every one is found, passes them with
 * the root to the private constructor. A binding therefore never exists with a null view, and the
 * same root object is returned by getRoot for as long as the binding lives.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Immutable once built: every reference is final and is assigned exactly once by the constructor,
 * and the class is final, so no subclass can add state.
 */
public final class ActivityMapsBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is non-null for the life of the binding, because bind refuses to
   * construct one while any lookup returns null, so callers may use these fields without null
   * checks.
   */
  @NonNull
  public final LinearLayout addressSearchContainer;

  @NonNull
  public final TextInputEditText addressSearchEditText;

  @NonNull
  public final RecyclerView addressSearchResults;

  @NonNull
  public final FrameLayout arrivalAnimationOverlay;

  @NonNull
  public final MaterialButton arrivalContinueButton;

  @NonNull
  public final TextView arrivalDistanceIndicator;

  @NonNull
  public final MaterialButton arrivalMarkDeliveredButton;

  @NonNull
  public final MaterialCardView arrivalSuccessCard;

  @NonNull
  public final ImageView arrivalSuccessIcon;

  @NonNull
  public final TextView arrivalSuccessMessage;

  @NonNull
  public final TextView arrivalSuccessTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView clearSearchButton;

  @NonNull
  public final FrameLayout confettiContainer;

  @NonNull
  public final LinearLayout currentLocationSection;

  @NonNull
  public final TextView distanceToTurn;

  @NonNull
  public final MaterialCardView externalNavigationContainer;

  @NonNull
  public final ExtendedFloatingActionButton externalNavigationToggle;

  @NonNull
  public final LinearLayout loadingSection;

  @NonNull
  public final TextView mainCurrentPhoneCoordinatesText;

  @NonNull
  public final TextView mainCurrentPhoneLocationText;

  @NonNull
  public final ImageView micButton;

  @NonNull
  public final FloatingActionButton myLocationButton;

  @NonNull
  public final ImageView navigationArrowIcon;

  @NonNull
  public final LinearLayout navigationIndicatorContainer;

  @NonNull
  public final TextView navigationText;

  @NonNull
  public final MaterialButton openGoogleMapsButton;

  @NonNull
  public final MaterialButton openWazeButton;

  @NonNull
  public final LinearLayout recentSearchesSection;

  @NonNull
  public final LinearLayout searchResultsSection;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final RecyclerView suggestionsRecyclerView;

  /**
   * Private, so the only way to get an instance is through bind, which ensures no argument is
   * null. The parameter order matches both the field order and the call in bind, so adding a view
   * means changing all three places consistently.
   */
  private ActivityMapsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout addressSearchContainer,
      @NonNull TextInputEditText addressSearchEditText, @NonNull RecyclerView addressSearchResults,
      @NonNull FrameLayout arrivalAnimationOverlay,
      @NonNull MaterialButton arrivalContinueButton,
      @NonNull TextView arrivalDistanceIndicator,
      @NonNull MaterialButton arrivalMarkDeliveredButton,
      @NonNull MaterialCardView arrivalSuccessCard, @NonNull ImageView arrivalSuccessIcon,
      @NonNull TextView arrivalSuccessMessage, @NonNull TextView arrivalSuccessTitle,
      @NonNull ImageView backButton, @NonNull ImageView clearSearchButton,
      @NonNull FrameLayout confettiContainer, @NonNull LinearLayout currentLocationSection,
      @NonNull TextView distanceToTurn, @NonNull MaterialCardView externalNavigationContainer,
      @NonNull ExtendedFloatingActionButton externalNavigationToggle,
      @NonNull LinearLayout loadingSection, @NonNull TextView mainCurrentPhoneCoordinatesText,
      @NonNull TextView mainCurrentPhoneLocationText, @NonNull ImageView micButton,
      @NonNull FloatingActionButton myLocationButton, @NonNull ImageView navigationArrowIcon,
      @NonNull LinearLayout navigationIndicatorContainer, @NonNull TextView navigationText,
      @NonNull MaterialButton openGoogleMapsButton, @NonNull MaterialButton openWazeButton,
      @NonNull LinearLayout recentSearchesSection, @NonNull LinearLayout searchResultsSection,
      @NonNull TextView sectionTitle, @NonNull RecyclerView suggestionsRecyclerView) {
    // Plain assignments with no copying or checking. The fields hold the live views of the
    // inflated tree, so changes made through them show on screen.
    this.rootView = rootView;
    this.addressSearchContainer = addressSearchContainer;
    this.addressSearchEditText = addressSearchEditText;
    this.addressSearchResults = addressSearchResults;
    this.arrivalAnimationOverlay = arrivalAnimationOverlay;
    this.arrivalContinueButton = arrivalContinueButton;
    this.arrivalDistanceIndicator = arrivalDistanceIndicator;
    this.arrivalMarkDeliveredButton = arrivalMarkDeliveredButton;
    this.arrivalSuccessCard = arrivalSuccessCard;
    this.arrivalSuccessIcon = arrivalSuccessIcon;
    this.arrivalSuccessMessage = arrivalSuccessMessage;
    this.arrivalSuccessTitle = arrivalSuccessTitle;
    this.backButton = backButton;
    this.clearSearchButton = clearSearchButton;
    this.confettiContainer = confettiContainer;
    this.currentLocationSection = currentLocationSection;
    this.distanceToTurn = distanceToTurn;
    this.externalNavigationContainer = externalNavigationContainer;
    this.externalNavigationToggle = externalNavigationToggle;
    this.loadingSection = loadingSection;
    this.mainCurrentPhoneCoordinatesText = mainCurrentPhoneCoordinatesText;
    this.mainCurrentPhoneLocationText = mainCurrentPhoneLocationText;
    this.micButton = micButton;
    this.myLocationButton = myLocationButton;
    this.navigationArrowIcon = navigationArrowIcon;
    this.navigationIndicatorContainer = navigationIndicatorContainer;
    this.navigationText = navigationText;
    this.openGoogleMapsButton = openGoogleMapsButton;
    this.openWazeButton = openWazeButton;
    this.recentSearchesSection = recentSearchesSection;
    this.searchResultsSection = searchResultsSection;
    this.sectionTitle = sectionTitle;
    this.suggestionsRecyclerView = suggestionsRecyclerView;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * For use when there is no parent. It passes a null parent and false, so the inflated root gets
   * no layout params from a parent and is not added to any view group.
   */
  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload so both paths share the same bind step and its
    // missing-view error.
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. A true flag requires a parent to add
   * the root to.
   */
  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater so the root's layout attributes are resolved against it.
    // Attaching is always false here and done by hand below, which keeps the returned view the
    // inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    // addView uses the layout params the inflater already built from the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the freshly inflated root means every lookup searches only this layout's tree.
    return bind(root);
  }

  /**
   * Can also be called directly on a root inflated elsewhere. It does no inflating and only
   * resolves ids under the given view.
   */
  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // The lookups run in a fixed alphabetical order and stop at the first null. When several views
    // are absent, only the earliest in that order is reported.
    missingId: {
      id = R.id.addressSearchContainer;
      // findChildViewById searches the root's descendants rather than matching the root itself.
      // Its result is assigned to the declared type, so a view with the right id but a different
      // class fails here with ClassCastException, not with the missing-view error.
      LinearLayout addressSearchContainer = ViewBindings.findChildViewById(rootView, id);
      // Null means no view with this id exists under the root. Breaking out skips every later
      // lookup and the constructor call.
      if (addressSearchContainer == null) {
        break missingId;
      }

      id = R.id.addressSearchEditText;
      TextInputEditText addressSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressSearchEditText == null) {
        break missingId;
      }

      id = R.id.addressSearchResults;
      RecyclerView addressSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (addressSearchResults == null) {
        break missingId;
      }

      id = R.id.arrivalAnimationOverlay;
      FrameLayout arrivalAnimationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (arrivalAnimationOverlay == null) {
        break missingId;
      }

      id = R.id.arrivalContinueButton;
      MaterialButton arrivalContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (arrivalContinueButton == null) {
        break missingId;
      }

      id = R.id.arrivalDistanceIndicator;
      TextView arrivalDistanceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (arrivalDistanceIndicator == null) {
        break missingId;
      }

      id = R.id.arrivalMarkDeliveredButton;
      MaterialButton arrivalMarkDeliveredButton = ViewBindings.findChildViewById(rootView, id);
      if (arrivalMarkDeliveredButton == null) {
        break missingId;
      }

      id = R.id.arrivalSuccessCard;
      MaterialCardView arrivalSuccessCard = ViewBindings.findChildViewById(rootView, id);
      if (arrivalSuccessCard == null) {
        break missingId;
      }

      id = R.id.arrivalSuccessIcon;
      ImageView arrivalSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrivalSuccessIcon == null) {
        break missingId;
      }

      id = R.id.arrivalSuccessMessage;
      TextView arrivalSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (arrivalSuccessMessage == null) {
        break missingId;
      }

      id = R.id.arrivalSuccessTitle;
      TextView arrivalSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (arrivalSuccessTitle == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clearSearchButton;
      ImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.confettiContainer;
      FrameLayout confettiContainer = ViewBindings.findChildViewById(rootView, id);
      if (confettiContainer == null) {
        break missingId;
      }

      id = R.id.currentLocationSection;
      LinearLayout currentLocationSection = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationSection == null) {
        break missingId;
      }

      id = R.id.distanceToTurn;
      TextView distanceToTurn = ViewBindings.findChildViewById(rootView, id);
      if (distanceToTurn == null) {
        break missingId;
      }

      id = R.id.externalNavigationContainer;
      MaterialCardView externalNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (externalNavigationContainer == null) {
        break missingId;
      }

      id = R.id.externalNavigationToggle;
      ExtendedFloatingActionButton externalNavigationToggle = ViewBindings.findChildViewById(rootView, id);
      if (externalNavigationToggle == null) {
        break missingId;
      }

      id = R.id.loadingSection;
      LinearLayout loadingSection = ViewBindings.findChildViewById(rootView, id);
      if (loadingSection == null) {
        break missingId;
      }

      id = R.id.mainCurrentPhoneCoordinatesText;
      TextView mainCurrentPhoneCoordinatesText = ViewBindings.findChildViewById(rootView, id);
      if (mainCurrentPhoneCoordinatesText == null) {
        break missingId;
      }

      id = R.id.mainCurrentPhoneLocationText;
      TextView mainCurrentPhoneLocationText = ViewBindings.findChildViewById(rootView, id);
      if (mainCurrentPhoneLocationText == null) {
        break missingId;
      }

      id = R.id.micButton;
      ImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.myLocationButton;
      FloatingActionButton myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.navigationArrowIcon;
      ImageView navigationArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationArrowIcon == null) {
        break missingId;
      }

      id = R.id.navigationIndicatorContainer;
      LinearLayout navigationIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.navigationText;
      TextView navigationText = ViewBindings.findChildViewById(rootView, id);
      if (navigationText == null) {
        break missingId;
      }

      id = R.id.openGoogleMapsButton;
      MaterialButton openGoogleMapsButton = ViewBindings.findChildViewById(rootView, id);
      if (openGoogleMapsButton == null) {
        break missingId;
      }

      id = R.id.openWazeButton;
      MaterialButton openWazeButton = ViewBindings.findChildViewById(rootView, id);
      if (openWazeButton == null) {
        break missingId;
      }

      id = R.id.recentSearchesSection;
      LinearLayout recentSearchesSection = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesSection == null) {
        break missingId;
      }

      id = R.id.searchResultsSection;
      LinearLayout searchResultsSection = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsSection == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // This is the last lookup in the chain. If it succeeds, no break has run and control falls
      // through to the constructor call inside the block.
      id = R.id.suggestionsRecyclerView;
      RecyclerView suggestionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecyclerView == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded. The root is cast to CoordinatorLayout only at
      // this point, so a layout whose root is another kind of view throws ClassCastException here.
      return new ActivityMapsBinding((CoordinatorLayout) rootView, addressSearchContainer,
          addressSearchEditText, addressSearchResults, arrivalAnimationOverlay,
          arrivalContinueButton, arrivalDistanceIndicator, arrivalMarkDeliveredButton,
          arrivalSuccessCard, arrivalSuccessIcon, arrivalSuccessMessage, arrivalSuccessTitle,
          backButton, clearSearchButton, confettiContainer, currentLocationSection, distanceToTurn,
          externalNavigationContainer, externalNavigationToggle, loadingSection,
          mainCurrentPhoneCoordinatesText, mainCurrentPhoneLocationText, micButton,
          myLocationButton, navigationArrowIcon, navigationIndicatorContainer, navigationText,
          openGoogleMapsButton, openWazeButton, recentSearchesSection, searchResultsSection,
          sectionTitle, suggestionsRecyclerView);
    }
    // getResourceName turns the stored numeric id into its full resource name. For example, if the
    // backButton lookup was the one that failed, the name ends in id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the method's non-null return contract. Callers that
    // want to survive a layout missing one of these ids must catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
