package com.hihonor.base.common;

import android.content.Context;
import android.content.res.Configuration;

import com.hihonor.base.log.FinderLogger;

/**
 * Language set-up of a page.
 */
public final class LanguageUtil {
    private static final String TAG = "LanguageUtil";

    private LanguageUtil() {
    }

    /**
     * Brings the page's resources to the system language, so text and layout direction follow it.
     */
    public static void initLanguagePlugin(Context context) {
        Configuration config = context.getResources().getConfiguration();
        config.setLocales(android.content.res.Resources.getSystem().getConfiguration().getLocales());
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        FinderLogger.i(TAG, "initLanguagePlugin " + config.getLocales());
    }
}
