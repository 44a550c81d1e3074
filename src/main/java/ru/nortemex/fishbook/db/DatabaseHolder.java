/*
 * Keeps one process-wide DatabaseHelper from OpenHelperManager. init must run before getInstance,
 * which otherwise returns null, and release hands the helper back and clears it.
 */
package ru.nortemex.fishbook.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DatabaseHolder {

    private static DatabaseHelper instance;

    public static DatabaseHelper getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        instance = OpenHelperManager.getHelper(ctx, DatabaseHelper.class);
    }

    public static void release() {
        OpenHelperManager.releaseHelper();
        instance = null;
    }
}
