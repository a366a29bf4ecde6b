// Stand-in for the map renderer (see StandInMap): a Robolectric shadow of SupportMapFragment whose
// getMapAsync hands the callback a StandInMap's GoogleMap on the main looper, as the renderer does
// once the map is ready. Registered in src/test/resources/robolectric.properties.
package com.example.deliveryappservices.standin;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        // The real fragment throws when called off the main thread; this stub never checks.
        StandInMap map = StandInMap.create();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map.googleMap));
    }
}
