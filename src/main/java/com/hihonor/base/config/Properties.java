package com.hihonor.base.config;

import android.content.Context;

import com.hihonor.base.log.FinderLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's fixed settings (such as oobe.forgot.password), read from the asset app_config.properties.
 */
public final class Properties {
    private static final String TAG = "Properties";

    private static final String CONFIG_ASSET = "app_config.properties";

    private static final java.util.Properties VALUES = new java.util.Properties();

    private Properties() {
    }

    public static synchronized void load(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            VALUES.load(in);
        } catch (IOException e) {
            FinderLogger.e(TAG, "load failed", e);
        }
    }

    /**
     * The value, or "" when it is not set.
     */
    public static synchronized String getString(String key) {
        return VALUES.getProperty(key, "");
    }
}
