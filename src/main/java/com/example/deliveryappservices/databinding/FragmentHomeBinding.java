/*
 * Holds typed references to the views of the fragment_home layout, so a fragment can reach them
 * without repeated lookups. Either inflate overload inflates the layout and passes the resulting
 * root to bind. bind resolves every required child id, stops at the first one not found and throws
 * an error naming it, and otherwise builds an instance through the private constructor. The root
 * must be a SwipeRefreshLayout: getRoot returns it, and it is also exposed as the
 * swipeRefreshLayout field. All view fields are final and set once, so an instance does not change
 * after construction.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so that generic code can obtain the root through getRoot. The class is
 * final and its constructor is private, so the static factories are the only way to create one.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, which narrows the
   * return type to SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialCardView availableDeliveriesCard;

  @NonNull
  public final TextView availableDeliveriesCount;

  @NonNull
  public final MaterialCardView completedDeliveriesCard;

  @NonNull
  public final TextView completedDeliveriesCount;

  @NonNull
  public final LinearLayout dateFilterSection;

  @NonNull
  public final Spinner dateFilterSpinner;

  @NonNull
  public final Button datePickerButton;

  @NonNull
  public final MaterialCardView deferredDeliveriesCard;

  @NonNull
  public final TextView deferredDeliveriesCount;

  /**
   * This card is distinct from inTransitDeliveriesCard below, and bind resolves each one by its
   * own id.
   */
  @NonNull
  public final MaterialCardView deliveryInTransitCard;

  @NonNull
  public final TextView deliveryInTransitText;

  @NonNull
  public final MaterialCardView inTransitDeliveriesCard;

  @NonNull
  public final TextView inTransitDeliveriesCount;

  @NonNull
  public final MaterialCardView pendingDeliveriesCard;

  @NonNull
  public final TextView pendingDeliveriesCount;

  @NonNull
  public final TextView riderNameText;

  @NonNull
  public final TextView statusSectionTitle;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by looking up an id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView todayDeliveriesCount;

  @NonNull
  public final TextView todayDeliveriesLabel;

  @NonNull
  public final TextView todaySectionTitle;

  @NonNull
  public final LinearLayout todayStatsContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView welcomeText;

  /**
   * Called only from bind after every lookup has succeeded, so no field set here is null.
   */
  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialCardView availableDeliveriesCard,
      @NonNull TextView availableDeliveriesCount, @NonNull MaterialCardView completedDeliveriesCard,
      @NonNull TextView completedDeliveriesCount, @NonNull LinearLayout dateFilterSection,
      @NonNull Spinner dateFilterSpinner, @NonNull Button datePickerButton,
      @NonNull MaterialCardView deferredDeliveriesCard, @NonNull TextView deferredDeliveriesCount,
      @NonNull MaterialCardView deliveryInTransitCard,
      @NonNull TextView deliveryInTransitText,
      @NonNull MaterialCardView inTransitDeliveriesCard,
      @NonNull TextView inTransitDeliveriesCount,
      @NonNull MaterialCardView pendingDeliveriesCard,
      @NonNull TextView pendingDeliveriesCount, @NonNull TextView riderNameText,
      @NonNull TextView statusSectionTitle, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView todayDeliveriesCount, @NonNull TextView todayDeliveriesLabel,
      @NonNull TextView todaySectionTitle, @NonNull LinearLayout todayStatsContainer,
      @NonNull MaterialToolbar toolbar, @NonNull TextView versionText,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.availableDeliveriesCard = availableDeliveriesCard;
    this.availableDeliveriesCount = availableDeliveriesCount;
    this.completedDeliveriesCard = completedDeliveriesCard;
    this.completedDeliveriesCount = completedDeliveriesCount;
    this.dateFilterSection = dateFilterSection;
    this.dateFilterSpinner = dateFilterSpinner;
    this.datePickerButton = datePickerButton;
    this.deferredDeliveriesCard = deferredDeliveriesCard;
    this.deferredDeliveriesCount = deferredDeliveriesCount;
    this.deliveryInTransitCard = deliveryInTransitCard;
    this.deliveryInTransitText = deliveryInTransitText;
    this.inTransitDeliveriesCard = inTransitDeliveriesCard;
    this.inTransitDeliveriesCount = inTransitDeliveriesCount;
    this.pendingDeliveriesCard = pendingDeliveriesCard;
    this.pendingDeliveriesCount = pendingDeliveriesCount;
    this.riderNameText = riderNameText;
    this.statusSectionTitle = statusSectionTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.todayDeliveriesCount = todayDeliveriesCount;
    this.todayDeliveriesLabel = todayDeliveriesLabel;
    this.todaySectionTitle = todaySectionTitle;
    this.todayStatsContainer = todayStatsContainer;
    this.toolbar = toolbar;
    this.versionText = versionText;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout params of the root element are not resolved against
   * any container and the result is left detached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that the returned view is the layout root itself. With
    // true, the inflater would return the parent instead, and bind would then look up ids under
    // the wrong view. A parent that is passed in still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // The attach is done by hand after inflation, so a caller that passes attachToParent as true
    // must also pass a non-null parent, or addView is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so on a missing id the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView in a fixed order and returns the binding, or throws
   * NullPointerException naming the first id that could not be found. For example, if both toolbar
   * and welcomeText are absent, only toolbar is reported, because it is checked first.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at any break it holds exactly the id whose view
      // was missing.
      id = R.id.availableDeliveriesCard;
      MaterialCardView availableDeliveriesCard = ViewBindings.findChildViewById(rootView, id);
      if (availableDeliveriesCard == null) {
        break missingId;
      }

      id = R.id.availableDeliveriesCount;
      TextView availableDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
      if (availableDeliveriesCount == null) {
        break missingId;
      }

      id = R.id.completedDeliveriesCard;
      MaterialCardView completedDeliveriesCard = ViewBindings.findChildViewById(rootView, id);
      if (completedDeliveriesCard == null) {
        break missingId;
      }

      id = R.id.completedDeliveriesCount;
      TextView completedDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
      if (completedDeliveriesCount == null) {
        break missingId;
      }

      id = R.id.dateFilterSection;
      LinearLayout dateFilterSection = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterSection == null) {
        break missingId;
      }

      id = R.id.dateFilterSpinner;
      Spinner dateFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterSpinner == null) {
        break missingId;
      }

      id = R.id.datePickerButton;
      Button datePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (datePickerButton == null) {
        break missingId;
      }

      id = R.id.deferredDeliveriesCard;
      MaterialCardView deferredDeliveriesCard = ViewBindings.findChildViewById(rootView, id);
      if (deferredDeliveriesCard == null) {
        break missingId;
      }

      id = R.id.deferredDeliveriesCount;
      TextView deferredDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
      if (deferredDeliveriesCount == null) {
        break missingId;
      }

      id = R.id.deliveryInTransitCard;
      MaterialCardView deliveryInTransitCard = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInTransitCard == null) {
        break missingId;
      }

      id = R.id.deliveryInTransitText;
      TextView deliveryInTransitText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInTransitText == null) {
        break missingId;
      }

      id = R.id.inTransitDeliveriesCard;
      MaterialCardView inTransitDeliveriesCard = ViewBindings.findChildViewById(rootView, id);
      if (inTransitDeliveriesCard == null) {
        break missingId;
      }

      id = R.id.inTransitDeliveriesCount;
      TextView inTransitDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
      if (inTransitDeliveriesCount == null) {
        break missingId;
      }

      id = R.id.pendingDeliveriesCard;
      MaterialCardView pendingDeliveriesCard = ViewBindings.findChildViewById(rootView, id);
      if (pendingDeliveriesCard == null) {
        break missingId;
      }

      id = R.id.pendingDeliveriesCount;
      TextView pendingDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
      if (pendingDeliveriesCount == null) {
        break missingId;
      }

      id = R.id.riderNameText;
      TextView riderNameText = ViewBindings.findChildViewById(rootView, id);
      if (riderNameText == null) {
        break missingId;
      }

      id = R.id.statusSectionTitle;
      TextView statusSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusSectionTitle == null) {
        break missingId;
      }

      // The root is not searched by id but cast directly. A root of any other type fails here with
      // ClassCastException instead of the missing-view error, before the lookups that follow this
      // point run.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.todayDeliveriesCount;
      TextView todayDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
      if (todayDeliveriesCount == null) {
        break missingId;
      }

      id = R.id.todayDeliveriesLabel;
      TextView todayDeliveriesLabel = ViewBindings.findChildViewById(rootView, id);
      if (todayDeliveriesLabel == null) {
        break missingId;
      }

      id = R.id.todaySectionTitle;
      TextView todaySectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (todaySectionTitle == null) {
        break missingId;
      }

      id = R.id.todayStatsContainer;
      LinearLayout todayStatsContainer = ViewBindings.findChildViewById(rootView, id);
      if (todayStatsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The same cast root is passed twice,
      // once for rootView and once for swipeRefreshLayout.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, availableDeliveriesCard,
          availableDeliveriesCount, completedDeliveriesCard, completedDeliveriesCount,
          dateFilterSection, dateFilterSpinner, datePickerButton, deferredDeliveriesCard,
          deferredDeliveriesCount, deliveryInTransitCard, deliveryInTransitText,
          inTransitDeliveriesCard, inTransitDeliveriesCount, pendingDeliveriesCard,
          pendingDeliveriesCount, riderNameText, statusSectionTitle, swipeRefreshLayout,
          todayDeliveriesCount, todayDeliveriesLabel, todaySectionTitle, todayStatsContainer,
          toolbar, versionText, welcomeText);
    }
    // Reached only through a break. It converts the numeric id into its full resource name
    // (package, type and entry), so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException here makes a layout that lacks a required view fail at bind
    // time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
