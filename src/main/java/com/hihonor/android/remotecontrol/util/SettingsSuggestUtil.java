package com.hihonor.android.remotecontrol.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.base.log.FinderLogger;

/**
 * The settings suggestion to turn the phone finder on: an activity alias (declared disabled in
 * the manifest) that the Settings app lists among its suggestions while it is enabled.
 */
public final class SettingsSuggestUtil {
    private static final String TAG = "SettingsSuggestUtil";

    private static final String SUGGEST_ACTIVITY = "com.hihonor.android.remotecontrol.ui.PhoneFinderSuggestActivity";

    private SettingsSuggestUtil() {
    }

    /**
     * Enables the suggestion while the phone finder switch is off, disables it while it is on.
     */
    public static void setSuggestActivityEnabled(Context context) {
        boolean isEnabled = !AntiTheftDataManager.getPhoneFinderSwitch(context);
        FinderLogger.i(TAG, "setSuggestActivityEnabled " + isEnabled);
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), SUGGEST_ACTIVITY),
                isEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
