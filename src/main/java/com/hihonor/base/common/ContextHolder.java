package com.hihonor.base.common;

import android.content.Context;

/**
 * Keeps the application context for code that is not handed one.
 */
public final class ContextHolder {
    private static Context sContext;

    private ContextHolder() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
