/*
 * Binds the notifications screen layout, a ConstraintLayout with an app bar and toolbar, a
 * clear-all button, a date filter card holding a button and text field, an empty-state container
 * with its message, and a RecyclerView. Callers reach all nine views through typed final fields.
 * The inflate methods create the tree and pass it to bind. bind finds every child by id, reports
 * the first missing one, and builds the instance only when all nine are present.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout file R.layout.fragment_notifications.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view handed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field here, non-null on any instance, since the constructor runs only
     * after each lookup succeeded.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final MaterialButton clearAllButton;

    @NonNull
    public final Button dateFilterButton;

    @NonNull
    public final MaterialCardView dateFilterCard;

    @NonNull
    public final EditText dateFilterText;

    @NonNull
    public final LinearLayout emptyState;

    @NonNull
    public final TextView emptyStateMessage;

    @NonNull
    public final RecyclerView notificationsRecyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, leaving bind as the only factory; the body just stores the found views.
     */
    private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton clearAllButton,
            @NonNull Button dateFilterButton, @NonNull MaterialCardView dateFilterCard,
            @NonNull EditText dateFilterText, @NonNull LinearLayout emptyState,
            @NonNull TextView emptyStateMessage, @NonNull RecyclerView notificationsRecyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.clearAllButton = clearAllButton;
        this.dateFilterButton = dateFilterButton;
        this.dateFilterCard = dateFilterCard;
        this.dateFilterText = dateFilterText;
        this.emptyState = emptyState;
        this.emptyStateMessage = emptyStateMessage;
        this.notificationsRecyclerView = notificationsRecyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root itself, which bind
        // needs for the ConstraintLayout cast.
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            // When attaching is asked for, the root is appended as the parent's last child.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup assigns to a local of the field's declared type, so the layout view must be that
     * class or a subclass, for example a MaterialButton for clearAllButton but any Button for
     * dateFilterButton.
     */
    @NonNull
    public static FragmentNotificationsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.appBarLayout;
            // Returns null when no descendant of rootView has this id; the break then leaves id
            // pointing at the missing view.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.clearAllButton;
            MaterialButton clearAllButton = ViewBindings.findChildViewById(rootView, id);
            if (clearAllButton == null) {
                break missingId;
            }

            id = R.id.dateFilterButton;
            Button dateFilterButton = ViewBindings.findChildViewById(rootView, id);
            if (dateFilterButton == null) {
                break missingId;
            }

            id = R.id.dateFilterCard;
            MaterialCardView dateFilterCard = ViewBindings.findChildViewById(rootView, id);
            if (dateFilterCard == null) {
                break missingId;
            }

            id = R.id.dateFilterText;
            EditText dateFilterText = ViewBindings.findChildViewById(rootView, id);
            if (dateFilterText == null) {
                break missingId;
            }

            id = R.id.emptyState;
            LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.emptyStateMessage;
            TextView emptyStateMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateMessage == null) {
                break missingId;
            }

            id = R.id.notificationsRecyclerView;
            RecyclerView notificationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (notificationsRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Runs only when all nine lookups found a view; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new FragmentNotificationsBinding((ConstraintLayout) rootView, appBarLayout,
                    clearAllButton, dateFilterButton, dateFilterCard, dateFilterText, emptyState,
                    emptyStateMessage, notificationsRecyclerView, toolbar);
        }
        // Example: if the layout has everything but the toolbar, the first eight checks pass, the
        // last breaks with id equal to R.id.toolbar, and getResourceName returns its
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in the lookup order is named, even if later ones are absent
        // too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
