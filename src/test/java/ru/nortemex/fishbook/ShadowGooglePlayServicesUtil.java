/*
 * Robolectric shadow that replaces GooglePlayServicesUtil's availability check so it reports
 * SUCCESS for any context.
 */
package ru.nortemex.fishbook;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device's Google Play services, which a phone with Google services has and Robolectric's
 * device lacks: named in robolectric.properties, so every test and the start example run with it.
 */
@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {
    @Implementation
    public static int isGooglePlayServicesAvailable(Context context) {
        // PushTest relies on this result when it asserts that starting the main screen shows no
        // dialog.
        return ConnectionResult.SUCCESS;
    }
}
