/*
 * Holds the single updater instance; init keeps the application context and logs the package name
 * and the build's version name.
 */
package com.hihonor.devicefinder.updater.api;

import android.content.Context;

import com.hihonor.base.log.FinderLogger;
import com.hihonor.findmydevice.BuildConfig;

/**
 * The app updater: knows the app and the version it updates from.
 */
public final class UpdaterManager {
    private static final String TAG = "UpdaterManager";

    private static final UpdaterManager INSTANCE = new UpdaterManager();

    private Context mContext;

    private UpdaterManager() {
    }

    public static UpdaterManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Falls back to the given context when it has no application context, so for a non-null
        // argument mContext is never null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FinderLogger.i(TAG, "init " + mContext.getPackageName() + " " + BuildConfig.VERSION_NAME);
    }
}
