// Stand-in for the fused location provider of Google Play services, which a Robolectric run does not
// have: the calls the app makes (getLastLocation, requestLocationUpdates with a LocationCallback on a
// Looper, removeLocationUpdates of that callback) served by the device's own LocationManager, which a
// run feeds with ShadowLocationManager.simulateLocation / setLastKnownLocation. Updates come from the
// gps and network providers, no faster than the request's minimum update interval. Every other member
// returns a failed Task (getApiKey throws). ShadowLocationServices hands it out.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

@SuppressLint("MissingPermission")
public class DeviceFusedLocationProviderClient implements FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

    public DeviceFusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the gps and network providers, or null when neither has one. */
    @Override
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : providers()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** Replaces an earlier request of the same callback, as the fused provider does. */
    @Override
    public synchronized Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeListener(callback);
        android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                List<Location> locations = new ArrayList<>();
                locations.add(location);
                // Only onLocationResult is ever called, with one location at a time; the real
                // provider also calls onLocationAvailability.
                callback.onLocationResult(LocationResult.create(locations));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
        try {
            // The request's priority and maxUpdates are ignored: both providers always run and
            // updates never stop on their own. Each fix from either provider is a separate result,
            // where the fused provider gives one stream.
            for (String provider : providers()) {
                // The minimum update interval sets the pace here, not the request's interval,
                // which the real provider aims at.
                locationManager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), listener, looper != null ? looper : Looper.myLooper());
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    @Override
    public synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListener(callback);
        return Tasks.forResult(null);
    }

    private void removeListener(LocationCallback callback) {
        android.location.LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
    }

    private List<String> providers() {
        List<String> present = new ArrayList<>();
        List<String> all = locationManager.getAllProviders();
        for (String provider : PROVIDERS) if (all.contains(provider)) present.add(provider);
        return present;
    }

    // ---- not used by the app ----

    private static <T> Task<T> unsupported(String member) {
        return Tasks.forException(new UnsupportedOperationException(member + " is not part of the device stand-in"));
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        throw new UnsupportedOperationException("getApiKey is not part of the device stand-in");
    }

    @Override
    public Task<Void> flushLocations() {
        return unsupported("flushLocations");
    }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        return unsupported("getCurrentLocation");
    }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellationToken) {
        return unsupported("getCurrentLocation");
    }

    @Override
    public Task<Location> getLastLocation(LastLocationRequest request) {
        return unsupported("getLastLocation(LastLocationRequest)");
    }

    @Override
    public Task<LocationAvailability> getLocationAvailability() {
        return unsupported("getLocationAvailability");
    }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        return unsupported("removeLocationUpdates(PendingIntent)");
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationListener listener) {
        return unsupported("removeLocationUpdates(LocationListener)");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        return unsupported("requestLocationUpdates(PendingIntent)");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        return unsupported("requestLocationUpdates(LocationListener)");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
        return unsupported("requestLocationUpdates(Executor, LocationCallback)");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) {
        return unsupported("requestLocationUpdates(Executor, LocationListener)");
    }

    @Override
    public Task<Void> setMockLocation(Location location) {
        return unsupported("setMockLocation");
    }

    @Override
    public Task<Void> setMockMode(boolean isMockMode) {
        return unsupported("setMockMode");
    }
}
