/*
 * Gives the feedback screen typed access to its title, description, input field, submit button and
 * toolbar from R.layout.activity_feedback. The inflate methods inflate that layout and pass the
 * root to bind. bind finds the five ids in declaration order and builds the binding only when all
 * of them are present; otherwise it throws and names the first missing id.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmitFeedback;

  @NonNull
  public final TextView feedbackDescription;

  @NonNull
  public final TextInputEditText feedbackInput;

  @NonNull
  public final TextView feedbackTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmitFeedback, @NonNull TextView feedbackDescription,
      @NonNull TextInputEditText feedbackInput, @NonNull TextView feedbackTitle,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSubmitFeedback = btnSubmitFeedback;
    this.feedbackDescription = feedbackDescription;
    this.feedbackInput = feedbackInput;
    this.feedbackTitle = feedbackTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the LinearLayout root, which is the same view bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent. Inflating with attachToRoot false and adding
   * the view afterwards makes the inflated root, not the parent, the view passed to bind.
   */
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If feedbackInput is absent, the block breaks at the third lookup, and the error names
    // feedbackInput even when feedbackTitle and toolbar are also missing.
    missingId: {
      id = R.id.btnSubmitFeedback;
      MaterialButton btnSubmitFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitFeedback == null) {
        break missingId;
      }

      id = R.id.feedbackDescription;
      TextView feedbackDescription = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDescription == null) {
        break missingId;
      }

      id = R.id.feedbackInput;
      TextInputEditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.feedbackTitle;
      TextView feedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; otherwise ClassCastException is
      // thrown after all five lookups have succeeded.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnSubmitFeedback,
          feedbackDescription, feedbackInput, feedbackTitle, toolbar);
    }
    // getResourceName turns the failing id into a readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
