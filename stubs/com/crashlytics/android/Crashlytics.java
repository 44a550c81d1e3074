// Stand-in for Crashlytics (not served by any registry): non-fatal reports go to the log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Unlike Crashlytics, which records the exception and sends it in a report to its service, this
 * only logs it.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
