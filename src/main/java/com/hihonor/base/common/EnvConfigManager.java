package com.hihonor.base.common;

import android.content.Context;

import com.hihonor.base.log.FinderLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The environment configuration (server and page addresses, keys), read from the asset
 * env_config.properties.
 */
public final class EnvConfigManager {
    private static final String TAG = "EnvConfigManager";

    private static final String CONFIG_ASSET = "env_config.properties";

    private static final Properties CONFIG = new Properties();

    private EnvConfigManager() {
    }

    public static synchronized void loadFromAssets(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            Properties loaded = new Properties();
            loaded.load(in);
            CONFIG.clear();
            CONFIG.putAll(loaded);
        } catch (IOException e) {
            FinderLogger.e(TAG, "loadFromAssets failed", e);
        }
    }

    /**
     * Returns the value, or "" when the key is not configured. Loads the asset on first use.
     */
    public static synchronized String getEnvConfig(String key) {
        if (CONFIG.isEmpty() && ContextHolder.getContext() != null) {
            loadFromAssets(ContextHolder.getContext());
        }
        return CONFIG.getProperty(key, "");
    }
}
