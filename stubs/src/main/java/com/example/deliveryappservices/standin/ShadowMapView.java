// Stand-in for the map renderer (see StandInMap): a Robolectric shadow of MapView whose
// getMapAsync hands the callback a StandInMap's GoogleMap on the main looper. Registered in
// src/test/resources/robolectric.properties.
package com.example.deliveryappservices.standin;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MapView.class)
public class ShadowMapView {
    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        StandInMap map = StandInMap.create();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map.googleMap));
    }
}
