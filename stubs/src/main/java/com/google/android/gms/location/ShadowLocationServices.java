// Stand-in for Google Play services on a Robolectric device: a shadow (registered in the tests'
// robolectric.properties) that makes LocationServices hand out a DeviceFusedLocationProviderClient,
// the fused provider served by the device's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowLocationServices {

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new DeviceFusedLocationProviderClient(context);
    }

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new DeviceFusedLocationProviderClient(activity);
    }
}
