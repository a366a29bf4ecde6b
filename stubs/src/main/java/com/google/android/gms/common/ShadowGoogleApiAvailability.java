// Stand-in for Google Play services on a Robolectric device: a shadow (registered in the tests'
// robolectric.properties) that answers the availability check as a device with Play services
// installed (SUCCESS), since the real check finds no Play services package under Robolectric.
// setIsGooglePlayServicesAvailable(code) makes the device answer another code until it is set back.
package com.google.android.gms.common;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {
    private static volatile int resultCode = ConnectionResult.SUCCESS;

    public static void setIsGooglePlayServicesAvailable(int code) {
        resultCode = code;
    }

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return resultCode;
    }

    @Implementation
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // minApkVersion is ignored here; the real check answers SERVICE_VERSION_UPDATE_REQUIRED
        // when the installed Play services are older.
        return resultCode;
    }
}
