/*
 * Binds six views of the activity_onboarding layout to final fields: the pager, its indicator and
 * navigation rows, and the back, next and skip controls. inflate builds the tree and passes its
 * root to bind. bind looks up each id in turn and constructs the binding only when all six are
 * present; otherwise it throws an exception naming the first absent id.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.deliveryappservices.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final TextView buttonSkip;

  @NonNull
  public final LinearLayout layoutNavigation;

  @NonNull
  public final LinearLayout layoutOnboardingIndicators;

  /**
   * Typed as ViewPager2, so bind requires this id to resolve to that class. A different widget
   * under the same id fails when the lookup result is assigned.
   */
  @NonNull
  public final ViewPager2 viewPagerOnboarding;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull ImageButton buttonNext,
      @NonNull TextView buttonSkip, @NonNull LinearLayout layoutNavigation,
      @NonNull LinearLayout layoutOnboardingIndicators, @NonNull ViewPager2 viewPagerOnboarding) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonNext = buttonNext;
    this.buttonSkip = buttonSkip;
    this.layoutNavigation = layoutNavigation;
    this.layoutOnboardingIndicators = layoutOnboardingIndicators;
    this.viewPagerOnboarding = viewPagerOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand below keeps root the inflated view
    // rather than the parent, so bind searches the right tree.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // The lookup order runs from buttonBack to viewPagerOnboarding. When several ids are absent,
    // only the first in that order is named in the exception.
    missingId: {
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      TextView buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.layoutNavigation;
      LinearLayout layoutNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavigation == null) {
        break missingId;
      }

      id = R.id.layoutOnboardingIndicators;
      LinearLayout layoutOnboardingIndicators = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnboardingIndicators == null) {
        break missingId;
      }

      id = R.id.viewPagerOnboarding;
      ViewPager2 viewPagerOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerOnboarding == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups pass, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, buttonBack, buttonNext,
          buttonSkip, layoutNavigation, layoutOnboardingIndicators, viewPagerOnboarding);
    }
    // Converts the failing numeric id to its resource name. For example, with only buttonSkip
    // absent, the message ends in id/buttonSkip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
