/*
 * Wraps the inflated reports layout, whose root is a SwipeRefreshLayout, so callers reach its
 * cards, counters, spinners and buttons through typed fields. Both inflate methods inflate the
 * layout and end in bind, which can also be called on a tree inflated elsewhere. bind looks up
 * each required child in field order, uses the root itself as the swipeRefreshLayout field, and
 * passes everything to the private constructor. One missing child aborts the whole bind with an
 * exception naming that child's id, so a returned instance always has every field set. The root is
 * stored twice, once privately for getRoot and once as a public field.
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
 * Instances are immutable: every field is final and assigned once in the constructor, and only
 * bind calls the constructor.
 */
public final class FragmentReportsBinding implements ViewBinding {
  /**
   * Same object as the public swipeRefreshLayout field; this private copy backs getRoot, typed as
   * SwipeRefreshLayout so callers need no cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Each delivery state pairs a MaterialCardView with a count TextView found under a separate id,
   * so the card and its count are independent lookups and either can be the one reported missing.
   */
  @NonNull
  public final MaterialCardView availableDeliveriesCard;

  @NonNull
  public final TextView availableDeliveriesCount;

  @NonNull
  public final MaterialCardView completedDeliveriesCard;

  @NonNull
  public final TextView completedDeliveriesCount;

  @NonNull
  public final LinearLayout dailyReportContainer;

  @NonNull
  public final TextView dailyReportSectionTitle;

  @NonNull
  public final LinearLayout dateSelectionSection;

  @NonNull
  public final MaterialCardView deferredDeliveriesCard;

  @NonNull
  public final TextView deferredDeliveriesCount;

  @NonNull
  public final LinearLayout deliveryStatusContainer;

  @NonNull
  public final Button generateReportButton;

  @NonNull
  public final MaterialCardView inTransitDeliveriesCard;

  @NonNull
  public final TextView inTransitDeliveriesCount;

  /**
   * bind attaches no adapter or listener to either spinner; it only exposes the views.
   */
  @NonNull
  public final Spinner monthSpinner;

  @NonNull
  public final LinearLayout monthlyReportContainer;

  @NonNull
  public final TextView monthlyReportSectionTitle;

  @NonNull
  public final MaterialCardView pendingDeliveriesCard;

  @NonNull
  public final TextView pendingDeliveriesCount;

  @NonNull
  public final TextView reportsDeliveriesLabel;

  @NonNull
  public final TextView reportsSectionTitle;

  @NonNull
  public final LinearLayout reportsStatsContainer;

  @NonNull
  public final TextView statusSectionTitle;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot return the
   * same instance.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView totalDeliveriesCount;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final Spinner yearSpinner;

  /**
   * Private; the argument order matches both the field order and the call in bind, with rootView
   * first and the same root repeated in the swipeRefreshLayout slot.
   */
  private FragmentReportsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialCardView availableDeliveriesCard,
      @NonNull TextView availableDeliveriesCount,
      @NonNull MaterialCardView completedDeliveriesCard,
      @NonNull TextView completedDeliveriesCount, @NonNull LinearLayout dailyReportContainer,
      @NonNull TextView dailyReportSectionTitle, @NonNull LinearLayout dateSelectionSection,
      @NonNull MaterialCardView deferredDeliveriesCard,
      @NonNull TextView deferredDeliveriesCount, @NonNull LinearLayout deliveryStatusContainer,
      @NonNull Button generateReportButton, @NonNull MaterialCardView inTransitDeliveriesCard,
      @NonNull TextView inTransitDeliveriesCount, @NonNull Spinner monthSpinner,
      @NonNull LinearLayout monthlyReportContainer, @NonNull TextView monthlyReportSectionTitle,
      @NonNull MaterialCardView pendingDeliveriesCard, @NonNull TextView pendingDeliveriesCount,
      @NonNull TextView reportsDeliveriesLabel, @NonNull TextView reportsSectionTitle,
      @NonNull LinearLayout reportsStatsContainer, @NonNull TextView statusSectionTitle,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull TextView totalDeliveriesCount, @NonNull TextView versionText,
      @NonNull Spinner yearSpinner) {
    this.rootView = rootView;
    this.availableDeliveriesCard = availableDeliveriesCard;
    this.availableDeliveriesCount = availableDeliveriesCount;
    this.completedDeliveriesCard = completedDeliveriesCard;
    this.completedDeliveriesCount = completedDeliveriesCount;
    this.dailyReportContainer = dailyReportContainer;
    this.dailyReportSectionTitle = dailyReportSectionTitle;
    this.dateSelectionSection = dateSelectionSection;
    this.deferredDeliveriesCard = deferredDeliveriesCard;
    this.deferredDeliveriesCount = deferredDeliveriesCount;
    this.deliveryStatusContainer = deliveryStatusContainer;
    this.generateReportButton = generateReportButton;
    this.inTransitDeliveriesCard = inTransitDeliveriesCard;
    this.inTransitDeliveriesCount = inTransitDeliveriesCount;
    this.monthSpinner = monthSpinner;
    this.monthlyReportContainer = monthlyReportContainer;
    this.monthlyReportSectionTitle = monthlyReportSectionTitle;
    this.pendingDeliveriesCard = pendingDeliveriesCard;
    this.pendingDeliveriesCount = pendingDeliveriesCount;
    this.reportsDeliveriesLabel = reportsDeliveriesLabel;
    this.reportsSectionTitle = reportsSectionTitle;
    this.reportsStatsContainer = reportsStatsContainer;
    this.statusSectionTitle = statusSectionTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.totalDeliveriesCount = totalDeliveriesCount;
    this.versionText = versionText;
    this.yearSpinner = yearSpinner;
  }

  /**
   * Returns the root of the tree, which for this layout is the same SwipeRefreshLayout held in
   * swipeRefreshLayout.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's XML layout parameters are not applied
   * until it is added to a container.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called without a
   * check.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off: asked to attach, LayoutInflater returns the parent
    // rather than the new root, and bind needs the root. Passing parent still lets the inflater
    // create fitting layout parameters.
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    // Attaching happens before bind, so if a child is missing the exception is thrown with the
    // root already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root to be a SwipeRefreshLayout; the cast happens partway through the lookups, so
   * a wrong root type fails with ClassCastException as soon as statusSectionTitle has been found,
   * but a missing earlier child is reported first.
   */
  @NonNull
  public static FragmentReportsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks to the single exit after the block, where id still holds the
    // failing id. Lookups go in order, so with both monthSpinner and yearSpinner missing only
    // monthSpinner is named, since its break skips the yearSpinner lookup.
    missingId: {
      id = R.id.availableDeliveriesCard;
      // findChildViewById searches only below the root, which is why the root is never found this
      // way; its generic result is cast at the assignment, so a view with this id but another type
      // fails with ClassCastException.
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

      id = R.id.dailyReportContainer;
      LinearLayout dailyReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailyReportContainer == null) {
        break missingId;
      }

      id = R.id.dailyReportSectionTitle;
      TextView dailyReportSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyReportSectionTitle == null) {
        break missingId;
      }

      id = R.id.dateSelectionSection;
      LinearLayout dateSelectionSection = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionSection == null) {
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

      id = R.id.deliveryStatusContainer;
      LinearLayout deliveryStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatusContainer == null) {
        break missingId;
      }

      id = R.id.generateReportButton;
      Button generateReportButton = ViewBindings.findChildViewById(rootView, id);
      if (generateReportButton == null) {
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

      id = R.id.monthSpinner;
      Spinner monthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (monthSpinner == null) {
        break missingId;
      }

      id = R.id.monthlyReportContainer;
      LinearLayout monthlyReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthlyReportContainer == null) {
        break missingId;
      }

      id = R.id.monthlyReportSectionTitle;
      TextView monthlyReportSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthlyReportSectionTitle == null) {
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

      id = R.id.reportsDeliveriesLabel;
      TextView reportsDeliveriesLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportsDeliveriesLabel == null) {
        break missingId;
      }

      id = R.id.reportsSectionTitle;
      TextView reportsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportsSectionTitle == null) {
        break missingId;
      }

      id = R.id.reportsStatsContainer;
      LinearLayout reportsStatsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsStatsContainer == null) {
        break missingId;
      }

      id = R.id.statusSectionTitle;
      TextView statusSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusSectionTitle == null) {
        break missingId;
      }

      // The root needs no lookup and leaves id unchanged; the cast throws ClassCastException, not
      // the missing-view exception, when the root is another type.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // Lookups resume after the root assignment, and from here the toolbar id is the next value
      // id can hold at the failure exit.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalDeliveriesCount;
      TextView totalDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
      if (totalDeliveriesCount == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.yearSpinner;
      Spinner yearSpinner = ViewBindings.findChildViewById(rootView, id);
      if (yearSpinner == null) {
        break missingId;
      }

      // Reached only when all twenty-six child lookups returned non-null; this second cast repeats
      // the one made for swipeRefreshLayout and cannot fail once that one has succeeded.
      return new FragmentReportsBinding((SwipeRefreshLayout) rootView, availableDeliveriesCard,
          availableDeliveriesCount, completedDeliveriesCard, completedDeliveriesCount,
          dailyReportContainer, dailyReportSectionTitle, dateSelectionSection,
          deferredDeliveriesCard, deferredDeliveriesCount, deliveryStatusContainer,
          generateReportButton, inTransitDeliveriesCard, inTransitDeliveriesCount, monthSpinner,
          monthlyReportContainer, monthlyReportSectionTitle, pendingDeliveriesCard,
          pendingDeliveriesCount, reportsDeliveriesLabel, reportsSectionTitle,
          reportsStatsContainer, statusSectionTitle, swipeRefreshLayout, toolbar,
          totalDeliveriesCount, versionText, yearSpinner);
    }
    // getResourceName resolves the failing id to a qualified name of the form package:id/entry, so
    // the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException; no partly built binding escapes, since the constructor is
    // never reached on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
