/*
 * Passes a caught throwable to Crashlytics as a non-fatal exception.
 */
package ru.nortemex.fishbook.util;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {
    public static void report(Throwable t) {
        Crashlytics.logException(t);
    }
}
