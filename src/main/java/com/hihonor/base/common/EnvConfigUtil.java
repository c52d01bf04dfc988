package com.hihonor.base.common;

/**
 * Reads one value of the environment configuration.
 */
public final class EnvConfigUtil {
    private EnvConfigUtil() {
    }

    public static String getEnvConfig(String key) {
        return EnvConfigManager.getEnvConfig(key);
    }
}
