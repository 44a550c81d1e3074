/*
 * Reads the running package's versionName from the package manager.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * The versionName of the installed app, e.g. "2.1". AppPrefs adds it to the first-startup key.
     */
    public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 ask only for basic package info. NameNotFoundException is passed on to the
        // caller.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
