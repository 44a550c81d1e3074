// Stand-in for Firebase Instance ID (not served by any registry): a plain service; a caller
// reports a new token by calling onTokenRefresh on it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
