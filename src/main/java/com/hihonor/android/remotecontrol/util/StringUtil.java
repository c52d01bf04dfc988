package com.hihonor.android.remotecontrol.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.findmydevice.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Language support of the app and strings put together from resources.
 */
public final class StringUtil {
    private static final String TAG = "StringUtil";

    private StringUtil() {
    }

    /**
     * Whether the app has text in the system language (the languages listed in support_languages).
     */
    public static boolean isSupportLanguage(Context context) {
        String language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        return Arrays.asList(context.getResources().getStringArray(R.array.support_languages)).contains(language);
    }

    /**
     * Shows the app (and this context) in the given language.
     */
    public static void setAppLanguage(Context context, Locale locale) {
        updateLocale(context.getResources(), locale);
        if (context.getApplicationContext() != null) {
            updateLocale(context.getApplicationContext().getResources(), locale);
        }
        FinderLogger.i(TAG, "setAppLanguage " + locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The string resource with the two numbers put in, such as a span of years.
     */
    public static String getConbineString(int resId, int first, int second) {
        return ContextHolder.getContext().getString(resId, first, second);
    }
}
