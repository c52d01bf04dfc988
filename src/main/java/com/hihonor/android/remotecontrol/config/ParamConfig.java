package com.hihonor.android.remotecontrol.config;

import com.hihonor.base.common.EnvConfigManager;

/**
 * Phone finder parameters that come from the environment config.
 */
public final class ParamConfig {
    private static final String KEY_UP_MESSAGE_NUMBER = "up_message_number";

    private static final ParamConfig INSTANCE = new ParamConfig();

    private ParamConfig() {
    }

    public static ParamConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The number the encrypted upload SMS goes to; "" when not configured.
     */
    public String getUpMessageNumber() {
        return EnvConfigManager.getEnvConfig(KEY_UP_MESSAGE_NUMBER);
    }
}
