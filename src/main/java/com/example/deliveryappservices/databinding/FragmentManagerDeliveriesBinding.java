/*
 * Wraps the deliveries screen layout, a LinearLayout with a search input, its text input layout, a
 * tab strip, a RecyclerView and an empty-state label, and exposes each as a typed final field. The
 * inflate methods build the view tree and hand it to bind. bind looks up all five children by id
 * and only then calls the private constructor, so every field is non-null on any instance.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the layout file R.layout.fragment_manager_deliveries.
 */
public final class FragmentManagerDeliveriesBinding implements ViewBinding {
    /**
     * Exposed only via getRoot; it is the same view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView deliveriesRecyclerView;

    @NonNull
    public final TextView emptyStateText;

    @NonNull
    public final TextInputEditText searchEditText;

    @NonNull
    public final TextInputLayout searchLayout;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Private, so instances come only from bind after every view was found.
     */
    private FragmentManagerDeliveriesBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView deliveriesRecyclerView, @NonNull TextView emptyStateText,
            @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchLayout,
            @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.deliveriesRecyclerView = deliveriesRecyclerView;
        this.emptyStateText = emptyStateText;
        this.searchEditText = searchEditText;
        this.searchLayout = searchLayout;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentManagerDeliveriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentManagerDeliveriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so that the inflated root, not the parent, comes back for bind to use; a
        // given parent only informs layout params.
        View root = inflater.inflate(R.layout.fragment_manager_deliveries, parent, false);
        if (attachToParent) {
            // Attaching here adds the root as the parent's last child once inflation is done.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks follow field order and stop at the first missing view, so only that one is named.
     */
    @NonNull
    public static FragmentManagerDeliveriesBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.deliveriesRecyclerView;
            // Null means no descendant of rootView has this id, which sends control past the block
            // with id still set; a view of another class fails the implicit cast.
            RecyclerView deliveriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (deliveriesRecyclerView == null) {
                break missingId;
            }

            id = R.id.emptyStateText;
            TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateText == null) {
                break missingId;
            }

            id = R.id.searchEditText;
            TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // Runs only after all five lookups found a view; the cast fails with
            // ClassCastException if rootView is not a LinearLayout.
            return new FragmentManagerDeliveriesBinding((LinearLayout) rootView,
                    deliveriesRecyclerView, emptyStateText, searchEditText, searchLayout, tabLayout);
        }
        // Example: a layout lacking tabLayout passes the first four lookups, breaks with id equal
        // to R.id.tabLayout, and the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
