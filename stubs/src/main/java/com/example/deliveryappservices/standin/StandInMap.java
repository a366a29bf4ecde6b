// Stand-in for the Google Maps renderer, which needs Google Play services and never draws under
// Robolectric. A GoogleMap is built on java.lang.reflect.Proxy delegates that keep the markers,
// polylines and camera target they are given; ShadowSupportMapFragment and ShadowMapView hand it to
// the code's OnMapReadyCallback. Tests read what the map was given through last() / markers() /
// polylines() / cameraTarget(). reset() forgets every map.
package com.example.deliveryappservices.standin;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class StandInMap {
    private static final List<StandInMap> MAPS = new ArrayList<>();
    private static int nextId;

    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2f;
    private Object cameraIdleListener;
    public final GoogleMap googleMap;

    private StandInMap() {
        googleMap = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMapCall));
    }

    /** A new map, with the camera and bitmap factories the maps library needs made ready. */
    public static synchronized StandInMap create() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, StandInMap::onCameraFactoryCall));
        BitmapDescriptorFactory.zza(proxy(zzi.class, (m, a) -> ObjectWrapper.wrap(m.getName())));
        StandInMap map = new StandInMap();
        MAPS.add(map);
        return map;
    }

    public static synchronized StandInMap last() {
        return MAPS.isEmpty() ? null : MAPS.get(MAPS.size() - 1);
    }

    public static synchronized void reset() {
        MAPS.clear();
    }

    public synchronized List<MarkerOptions> markers() { return new ArrayList<>(markers); }
    public synchronized List<PolylineOptions> polylines() { return new ArrayList<>(polylines); }
    public synchronized LatLng cameraTarget() { return cameraTarget; }

    private interface CallHandler { Object call(Method m, Object[] args) throws Throwable; }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, CallHandler handler) {
        return (T) Proxy.newProxyInstance(StandInMap.class.getClassLoader(), new Class<?>[] {type},
            (p, m, args) -> {
                switch (m.getName()) {
                    case "asBinder": return null;
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == args[0];
                    case "toString": return type.getSimpleName() + " stand-in";
                    default: break;
                }
                Object r = handler.call(m, args);
                return r != null ? r : defaultFor(m.getReturnType());
            });
    }

    private static Object defaultFor(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        return null;
    }

    // Camera updates are wrapped CameraPositions: target and zoom (null zoom keeps the current).
    private static Object onCameraFactoryCall(Method m, Object[] a) {
        switch (m.getName()) {
            case "newLatLng": return ObjectWrapper.wrap(new Object[] {a[0], null});
            case "newLatLngZoom": return ObjectWrapper.wrap(new Object[] {a[0], a[1]});
            case "newCameraPosition": {
                CameraPosition c = (CameraPosition) a[0];
                return ObjectWrapper.wrap(new Object[] {c.target, c.zoom});
            }
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                // Bounds only recentre the camera and keep the zoom; the real map also zooms to
                // fit the bounds.
                return ObjectWrapper.wrap(new Object[] {((LatLngBounds) a[0]).getCenter(), null});
            // Other updates such as zoomIn or scrollBy leave the camera where it is, unlike the
            // real map.
            default: return ObjectWrapper.wrap(new Object[] {null, null});
        }
    }

    // After each move the camera comes to rest: the idle listener (zzp.zzb) runs on the main looper.
    private synchronized void applyCamera(Object wrapped) {
        Object[] update = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) wrapped);
        if (update[0] != null) cameraTarget = (LatLng) update[0];
        if (update[1] != null) zoom = (Float) update[1];
        Object idle = cameraIdleListener;
        if (idle != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Method onIdle = idle.getClass().getMethod("zzb");
                    onIdle.setAccessible(true); // the maps library's listener classes aren't public
                    onIdle.invoke(idle);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    private synchronized Object onMapCall(Method m, Object[] a) throws Throwable {
        switch (m.getName()) {
            case "moveCamera":
            case "animateCamera":
                applyCamera(a[0]);
                return null;
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback": {
                applyCamera(a[0]);
                Object callback = a[a.length - 1];
                // The animation ends at once: zzd.zzb() is the callback's onFinish.
                if (callback != null) {
                    Method onFinish = callback.getClass().getMethod("zzb");
                    onFinish.setAccessible(true);
                    // onFinish runs inside animateCamera, before it returns; the real map calls it
                    // later on the main thread.
                    onFinish.invoke(callback);
                }
                return null;
            }
            case "getCameraPosition": return new CameraPosition(cameraTarget, zoom, 0f, 0f);
            // The snapshot is a blank 256 by 256 bitmap, not a picture of the map as the real one
            // gives.
            case "snapshot": ((com.google.android.gms.maps.internal.zzbu) a[0]).zzb(android.graphics.Bitmap.createBitmap(256, 256, android.graphics.Bitmap.Config.ARGB_8888)); return null;
            // Every UI setting is ignored and reads back false or zero, whereas the real settings
            // return what was set.
            case "getUiSettings": return proxy(IUiSettingsDelegate.class, (uiMethod, uiArgs) -> null);
            case "addMarker": return marker((MarkerOptions) a[0]);
            case "addPolyline": return polyline((PolylineOptions) a[0]);
            case "setOnCameraIdleListener":
                cameraIdleListener = a[0];
                return null;
            case "clear":
                markers.clear();
                polylines.clear();
                return null;
            // Other calls, such as setMapType or setMyLocationEnabled, do nothing, and their
            // getters give 0 or false, unlike the real map.
            default: return null;
        }
    }

    // zzx is the marker delegate: zzi position, zzj id, zzk snippet, zzl title, zzn remove.
    private zzx marker(MarkerOptions options) {
        markers.add(options);
        String id = "m" + (nextId++);
        // Marker setters are ignored: after setPosition or setTitle the marker still reports the
        // values of its options, unlike a real marker.
        return proxy(zzx.class, (m, a) -> {
            switch (m.getName()) {
                case "zzi": return options.getPosition();
                case "zzj": return id;
                case "zzk": return options.getSnippet();
                case "zzl": return options.getTitle();
                case "zzn": synchronized (this) { markers.remove(options); } return null;
                default: return null;
            }
        });
    }

    // zzad is the polyline delegate: zzl id, zzn points, zzo remove, zzf colour, zzd width.
    private zzad polyline(PolylineOptions options) {
        polylines.add(options);
        String id = "pl" + (nextId++);
        return proxy(zzad.class, (m, a) -> {
            switch (m.getName()) {
                case "zzl": return id;
                case "zzn": return options.getPoints();
                case "zzo": synchronized (this) { polylines.remove(options); } return null;
                case "zzf": return options.getColor();
                case "zzd": return options.getWidth();
                default: return null;
            }
        });
    }
}
