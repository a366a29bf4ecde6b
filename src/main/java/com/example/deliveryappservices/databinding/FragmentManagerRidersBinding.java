/*
 * Binds the riders screen layout, a LinearLayout holding a rider RecyclerView, an empty-state
 * label, a search input with its text input layout, and a tab strip, to typed final fields.
 * inflate creates the tree without letting the inflater attach it, then defers to bind. bind finds
 * each of the five children by id before constructing, so an instance exists only when the layout
 * is complete.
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
 * Binding for the layout file R.layout.fragment_manager_riders.
 */
public final class FragmentManagerRidersBinding implements ViewBinding {
    /**
     * The same object given to bind, cast to LinearLayout and returned unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView emptyStateText;

    @NonNull
    public final RecyclerView ridersRecyclerView;

    @NonNull
    public final TextInputEditText searchEditText;

    @NonNull
    public final TextInputLayout searchLayout;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Only bind calls this, after each view has been located; it performs no checks of its own.
     */
    private FragmentManagerRidersBinding(@NonNull LinearLayout rootView,
            @NonNull TextView emptyStateText, @NonNull RecyclerView ridersRecyclerView,
            @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchLayout,
            @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.emptyStateText = emptyStateText;
        this.ridersRecyclerView = ridersRecyclerView;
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
    public static FragmentManagerRidersBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentManagerRidersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using false keeps the returned view as the layout root that bind expects rather than the
        // parent.
        View root = inflater.inflate(R.layout.fragment_manager_riders, parent, false);
        if (attachToParent) {
            // Manual attachment places the root after any children the parent already has.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The five lookups happen in the order below; a missing view aborts the rest and throws.
     */
    @NonNull
    public static FragmentManagerRidersBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.emptyStateText;
            // Yields null when rootView has no descendant with this id, and the break carries that
            // id to the error path.
            TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateText == null) {
                break missingId;
            }

            id = R.id.ridersRecyclerView;
            RecyclerView ridersRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (ridersRecyclerView == null) {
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

            // Reached only on full success; throws ClassCastException if rootView is not a
            // LinearLayout.
            return new FragmentManagerRidersBinding((LinearLayout) rootView, emptyStateText,
                    ridersRecyclerView, searchEditText, searchLayout, tabLayout);
        }
        // Example: without ridersRecyclerView in the layout, the first lookup passes, the second
        // breaks with id equal to R.id.ridersRecyclerView, and that resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
