package com.hihonor.base.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's preference files, always from the application context.
 */
public final class SPTransUtil {
    private SPTransUtil() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(name, mode);
    }

    /**
     * The same file, opened for readers in other processes of the app as well.
     */
    public static SharedPreferences getSharedPreferencesWithMultiProcess(Context context, String name, int mode) {
        return getSharedPreferences(context, name, mode | Context.MODE_MULTI_PROCESS);
    }
}
