/*
 * Binds the recent-activity card: four text views for date-time, order number, recipient and
 * status under a CardView root. inflate creates item_recent_activity and delegates to bind. bind
 * resolves the texts in that order, casts the root and returns a holder whose fields callers fill
 * for each entry. The first missing text aborts binding with an exception naming it.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

public final class ItemRecentActivityBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView recentDateTime;

  @NonNull
  public final TextView recentOrderNumber;

  @NonNull
  public final TextView recentRecipient;

  @NonNull
  public final TextView recentStatus;

  /**
   * Only bind creates instances, after all four lookups have succeeded, so none of the public
   * fields is ever null.
   */
  private ItemRecentActivityBinding(@NonNull CardView rootView,
      @NonNull TextView recentDateTime, @NonNull TextView recentOrderNumber,
      @NonNull TextView recentRecipient, @NonNull TextView recentStatus) {
    this.rootView = rootView;
    this.recentDateTime = recentDateTime;
    this.recentOrderNumber = recentOrderNumber;
    this.recentRecipient = recentRecipient;
    this.recentStatus = recentStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card is built detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for the card's layout parameters. Attachment, when requested,
    // happens below via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recent_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Example: with recentDateTime and recentOrderNumber present but recentRecipient absent, the
    // third check breaks out with id equal to R.id.recentRecipient, and recentStatus is never
    // looked up.
    missingId: {
      id = R.id.recentDateTime;
      TextView recentDateTime = ViewBindings.findChildViewById(rootView, id);
      if (recentDateTime == null) {
        break missingId;
      }

      id = R.id.recentOrderNumber;
      TextView recentOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (recentOrderNumber == null) {
        break missingId;
      }

      id = R.id.recentRecipient;
      TextView recentRecipient = ViewBindings.findChildViewById(rootView, id);
      if (recentRecipient == null) {
        break missingId;
      }

      id = R.id.recentStatus;
      TextView recentStatus = ViewBindings.findChildViewById(rootView, id);
      if (recentStatus == null) {
        break missingId;
      }

      // A root that is not a CardView fails this cast with ClassCastException.
      return new ItemRecentActivityBinding((CardView) rootView, recentDateTime, recentOrderNumber,
          recentRecipient, recentStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
