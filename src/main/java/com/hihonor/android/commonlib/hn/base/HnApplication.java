/*
 * Singleton that keeps one context for the common library, set by initContext.
 */
package com.hihonor.android.commonlib.hn.base;

import android.content.Context;

/**
 * Holds the application context for the common library.
 */
public final class HnApplication {
    private static final HnApplication INSTANCE = new HnApplication();

    private Context mContext;

    private HnApplication() {
    }

    public static HnApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the context as passed; a later call replaces it.
     */
    public void initContext(Context context) {
        mContext = context;
    }
}
