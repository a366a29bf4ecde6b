/*
 * Wraps the inflated analytics layout, a ScrollView holding thirteen TextViews, so callers reach
 * each view through a typed final field instead of looking it up by id. Either inflate method
 * creates the view tree and passes it to bind. bind resolves every required child by id and builds
 * an instance only when all of them are found. getRoot hands back the ScrollView, and no field
 * changes after the private constructor sets it.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

/**
 * Binding for the layout file R.layout.fragment_manager_analytics.
 */
public final class FragmentManagerAnalyticsBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; it is the very view given to bind, cast to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public view field is non-null on any instance, because bind reaches the constructor
     * only after every lookup has returned a view.
     */
    @NonNull
    public final TextView activeRidersCount;

    @NonNull
    public final TextView avgDeliveryTime;

    @NonNull
    public final TextView cancelledDeliveriesCount;

    @NonNull
    public final TextView completedDeliveriesCount;

    @NonNull
    public final TextView completionRate;

    @NonNull
    public final TextView inTransitDeliveriesCount;

    @NonNull
    public final TextView newRidersThisMonth;

    @NonNull
    public final TextView pendingDeliveriesCount;

    @NonNull
    public final TextView pendingRidersCount;

    @NonNull
    public final TextView pulledOutDeliveriesCount;

    @NonNull
    public final TextView topPerformingRider;

    @NonNull
    public final TextView totalDeliveriesCount;

    @NonNull
    public final TextView totalRidersCount;

    /**
     * Private, so bind is the only way in and each argument has already been found in the tree;
     * the body just stores the references.
     */
    private FragmentManagerAnalyticsBinding(@NonNull ScrollView rootView,
            @NonNull TextView activeRidersCount, @NonNull TextView avgDeliveryTime,
            @NonNull TextView cancelledDeliveriesCount,
            @NonNull TextView completedDeliveriesCount, @NonNull TextView completionRate,
            @NonNull TextView inTransitDeliveriesCount, @NonNull TextView newRidersThisMonth,
            @NonNull TextView pendingDeliveriesCount, @NonNull TextView pendingRidersCount,
            @NonNull TextView pulledOutDeliveriesCount, @NonNull TextView topPerformingRider,
            @NonNull TextView totalDeliveriesCount, @NonNull TextView totalRidersCount) {
        this.rootView = rootView;
        this.activeRidersCount = activeRidersCount;
        this.avgDeliveryTime = avgDeliveryTime;
        this.cancelledDeliveriesCount = cancelledDeliveriesCount;
        this.completedDeliveriesCount = completedDeliveriesCount;
        this.completionRate = completionRate;
        this.inTransitDeliveriesCount = inTransitDeliveriesCount;
        this.newRidersThisMonth = newRidersThisMonth;
        this.pendingDeliveriesCount = pendingDeliveriesCount;
        this.pendingRidersCount = pendingRidersCount;
        this.pulledOutDeliveriesCount = pulledOutDeliveriesCount;
        this.topPerformingRider = topPerformingRider;
        this.totalDeliveriesCount = totalDeliveriesCount;
        this.totalRidersCount = totalRidersCount;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no parent layout params and is not attached anywhere.
     */
    @NonNull
    public static FragmentManagerAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentManagerAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than the parent,
        // which bind needs for its cast; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_manager_analytics, parent, false);
        // The root is added by hand after inflation, so it becomes the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, alphabetical by id name, and the first miss skips the rest, so
     * only one missing id is reported even when several are absent.
     */
    @NonNull
    public static FragmentManagerAnalyticsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets any failed lookup jump straight to the single error path below,
        // with id still holding the id being searched.
        missingId: {
            id = R.id.activeRidersCount;
            // findChildViewById searches the descendants of rootView and yields null when none
            // carries this id; a view of another type fails the implicit cast to TextView.
            TextView activeRidersCount = ViewBindings.findChildViewById(rootView, id);
            if (activeRidersCount == null) {
                break missingId;
            }

            id = R.id.avgDeliveryTime;
            TextView avgDeliveryTime = ViewBindings.findChildViewById(rootView, id);
            if (avgDeliveryTime == null) {
                break missingId;
            }

            id = R.id.cancelledDeliveriesCount;
            TextView cancelledDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
            if (cancelledDeliveriesCount == null) {
                break missingId;
            }

            id = R.id.completedDeliveriesCount;
            TextView completedDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
            if (completedDeliveriesCount == null) {
                break missingId;
            }

            id = R.id.completionRate;
            TextView completionRate = ViewBindings.findChildViewById(rootView, id);
            if (completionRate == null) {
                break missingId;
            }

            id = R.id.inTransitDeliveriesCount;
            TextView inTransitDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
            if (inTransitDeliveriesCount == null) {
                break missingId;
            }

            id = R.id.newRidersThisMonth;
            TextView newRidersThisMonth = ViewBindings.findChildViewById(rootView, id);
            if (newRidersThisMonth == null) {
                break missingId;
            }

            id = R.id.pendingDeliveriesCount;
            TextView pendingDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
            if (pendingDeliveriesCount == null) {
                break missingId;
            }

            id = R.id.pendingRidersCount;
            TextView pendingRidersCount = ViewBindings.findChildViewById(rootView, id);
            if (pendingRidersCount == null) {
                break missingId;
            }

            id = R.id.pulledOutDeliveriesCount;
            TextView pulledOutDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
            if (pulledOutDeliveriesCount == null) {
                break missingId;
            }

            id = R.id.topPerformingRider;
            TextView topPerformingRider = ViewBindings.findChildViewById(rootView, id);
            if (topPerformingRider == null) {
                break missingId;
            }

            id = R.id.totalDeliveriesCount;
            TextView totalDeliveriesCount = ViewBindings.findChildViewById(rootView, id);
            if (totalDeliveriesCount == null) {
                break missingId;
            }

            id = R.id.totalRidersCount;
            TextView totalRidersCount = ViewBindings.findChildViewById(rootView, id);
            if (totalRidersCount == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the cast throws ClassCastException
            // if the view passed in is not a ScrollView.
            return new FragmentManagerAnalyticsBinding((ScrollView) rootView, activeRidersCount,
                    avgDeliveryTime, cancelledDeliveriesCount, completedDeliveriesCount,
                    completionRate, inTransitDeliveriesCount, newRidersThisMonth,
                    pendingDeliveriesCount, pendingRidersCount, pulledOutDeliveriesCount,
                    topPerformingRider, totalDeliveriesCount, totalRidersCount);
        }
        // Example: if the layout had no avgDeliveryTime view, the second lookup breaks out with id
        // equal to R.id.avgDeliveryTime, and getResourceName turns that into the full
        // package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces at bind or inflate time instead of later, when a field would be
        // used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
