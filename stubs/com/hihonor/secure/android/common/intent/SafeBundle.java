/*
 * Stand-in for the secure-intent SDK's SafeBundle: reads a Bundle, returning defaults instead of
 * throwing on a null bundle or a value of another type.
 */
package com.hihonor.secure.android.common.intent;

import android.os.Bundle;

public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
