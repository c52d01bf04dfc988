package com.hihonor.base.log;

import android.util.Log;

/**
 * The app's logger: every line goes to the Android log under "FindMyDevice_" plus the caller's tag.
 */
public final class FinderLogger {
    private static final String TAG_PREFIX = "FindMyDevice_";

    private FinderLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(TAG_PREFIX + tag, msg, throwable);
    }
}
