package com.hihonor.devicefinder.updater.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.hihonor.base.common.SystemUtil;

/**
 * Network helpers.
 */
public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    /**
     * Opens the system's network (wireless) settings, so the user can connect.
     */
    public static void setNet(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        SystemUtil.startActivity(context, intent);
    }
}
