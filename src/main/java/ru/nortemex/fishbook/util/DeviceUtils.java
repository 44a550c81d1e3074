/*
 * Gives a per-device id string: the system's ANDROID_ID, or else a random one stored on first use.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {
    /**
     * ANDROID_ID of the device. When the system has none, a random UUID is made once and kept in
     * "fishbook_prefs" under DEVICE_ID, so the id stays the same between calls.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
            // Reads back the fallback saved by an earlier call, so the UUID is made only once as
            // long as the app's preferences stay.
            id = preferences.getString("DEVICE_ID", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit writes synchronously, so the id is stored before it is returned.
                preferences.edit().putString("DEVICE_ID", id).commit();
            }
        }
        return id;
    }
}
