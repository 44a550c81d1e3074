/*
 * Checks whether Google Play services can be used on this device, through one shared instance that
 * the holder class creates on the first getInstance call. init must store a context and an
 * activity before checkPlayServices is called. The check reads the context, and any error dialog
 * is shown on the activity.
 */
package ru.nortemex.fishbook.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesChecker {
    private static final String TAG = PlayServicesChecker.class.getSimpleName();

    private Context context;
    private Activity activity;

    public static PlayServicesChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public PlayServicesChecker init(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        return this;
    }

    public boolean checkPlayServices(Callback callback) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS returns false. Recoverable errors show the error dialog
        // with request code 9000, while only unrecoverable errors are reported and reach the
        // callback.
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, activity, 9000).show();
            } else {
                Exception ex = new Exception("This device is not supported.");
                CrashReporter.report(ex);
                if (callback != null) {
                    callback.onUnsupported();
                }
            }
            return false;
        }
        return true;
    }

    public interface Callback {
        void onUnsupported();
    }

    private static class SingletonHolder {
        static final PlayServicesChecker INSTANCE = new PlayServicesChecker();
    }
}
