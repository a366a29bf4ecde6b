// Stand-in for the map renderer (see StandInMap): a Robolectric shadow of MapView whose
// getMapAsync hands the callback a StandInMap's GoogleMap on the main looper; the renderer's
// lifecycle calls (onCreate, onResume), which would look for Google Play services, do nothing.
// Registered in src/test/resources/robolectric.properties.
package com.example.deliveryappservices.standin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        // Each call builds a new StandInMap, so repeat calls see separate maps; a real view keeps
        // one.
        StandInMap map = StandInMap.create();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map.googleMap));
    }

    @Implementation
    public void onCreate(Bundle savedInstanceState) {
    }

    @Implementation
    public void onResume() {
    }
}
