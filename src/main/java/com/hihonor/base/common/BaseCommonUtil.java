/*
 * Static helpers that read facts about the device, the current user, the build and the network,
 * and write a few system settings and a boot-status preference file. User checks go through
 * SystemUtil's uid arithmetic, the region through SystemUtil.SystemPropertiesInvoke, and the notch
 * check through NotchUtils. The only shared state is the last click time kept by isFastClick,
 * which the class lock guards. Failed settings writes are only logged, so callers get no sign that
 * a write failed.
 */
package com.hihonor.base.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.os.UserManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.ui.NotchUtils;

import java.util.List;
import java.util.Locale;

/**
 * Common facts about the device, the user and the network, and a few system settings.
 */
public final class BaseCommonUtil {
    private static final String TAG = "BaseCommonUtil";

    private static final String BOOT_STATUS_SP = "boot_status";

    private static final String SHUTDOWN_VERIFY_ENABLE = "shutdown_verify_enable";

    /**
     * Measured in SystemClock.elapsedRealtime milliseconds, so 500 is half a second.
     */
    private static final long FAST_CLICK_INTERVAL = 500L;

    /**
     * Zero means no click has been seen yet in this process, so the first click is never fast.
     */
    private static long sLastClickTime;

    private BaseCommonUtil() {
    }

    public static String getBuildDisplay() {
        return Build.DISPLAY;
    }

    public static View getDecorView(Window window) {
        return window == null ? null : window.getDecorView();
    }

    /**
     * Whether the device is still in its setup wizard (OOBE): it is not provisioned yet.
     */
    public static boolean getMainOOBEStatusByProvisioned(Context context) {
        // A missing setting reads as 0 and so counts as still in setup.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 0;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no manager or no process list, the loop is skipped and the fallback below is used.
        List<ActivityManager.RunningAppProcessInfo> processes =
            manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // The app's own process name, returned whenever no running process has the given pid.
        return context.getApplicationInfo().processName;
    }

    /**
     * The string as the resources (with any overlay the ROM puts over them) give it.
     */
    public static String getResourceOverlay(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * The country before login: the ROM's region, else the system locale's country.
     */
    public static String getUnloginCountryCode(Context context) {
        // Example: with an empty region and an en_US locale, the result is "US".
        String region = SystemUtil.SystemPropertiesInvoke.get("ro.product.locale.region", "");
        return region.isEmpty() ? Locale.getDefault().getCountry() : region;
    }

    public static boolean hasNotchInHihonor(Context context) {
        return NotchUtils.hasNotchInHihonor(context);
    }

    public static boolean isConnect(Context context) {
        return isNetWorkConnected(context);
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for a click within half a second of the one before it.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long sinceLast = now - sLastClickTime;
        // Example: a click at 10,000 ms and another at 10,300 ms gives 300, which is under 500, so
        // the second is fast. A negative interval is never treated as fast.
        boolean isFast = sLastClickTime != 0 && sinceLast >= 0 && sinceLast < FAST_CLICK_INTERVAL;
        // This is updated on every call, fast or not, so a steady run of clicks 300 ms apart keeps
        // reporting fast.
        sLastClickTime = now;
        return isFast;
    }

    public static boolean isOwnerUser() {
        // User 0 is the owner, as derived from the uid.
        return SystemUtil.getCurrentUser() == 0;
    }

    /**
     * A privacy user is a profile kept apart from the owner's (a managed profile).
     */
    public static boolean isPrivacyUser(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.isManagedProfile();
    }

    public static boolean isTVMode() {
        // A substring match, so any characteristics value containing "tv" counts.
        return SystemUtil.SystemPropertiesInvoke.get("ro.build.characteristics", "").contains("tv");
    }

    public static boolean isUserUnlocked(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.isUserUnlocked();
    }

    /**
     * Records a boot-time status (such as a failed token decrypt) for later diagnosis.
     */
    public static void recordBootStatus(Context context, String key, int value) {
        if (context == null) {
            FinderLogger.e(TAG, "recordBootStatus no context: " + key);
            return;
        }
        // apply writes in the background, and a later value for the same key replaces the earlier
        // one.
        SPTransUtil.getSharedPreferences(context, BOOT_STATUS_SP, Context.MODE_PRIVATE).edit()
            .putInt(key, value).apply();
    }

    public static void setSettingsInt(Context context, String key, boolean value) {
        // The boolean is stored as 1 or 0 in the Settings.System table.
        putSystemInt(context, key, value ? 1 : 0);
    }

    public static void setShutdownVerifyEnable(Context context, boolean enable) {
        putSystemInt(context, SHUTDOWN_VERIFY_ENABLE, enable ? 1 : 0);
    }

    private static void putSystemInt(Context context, String key, int value) {
        try {
            // Settings.System.putInt can throw SecurityException when the app lacks permission to
            // write settings.
            Settings.System.putInt(context.getContentResolver(), key, value);
        } catch (IllegalArgumentException | SecurityException e) {
            FinderLogger.e(TAG, "putSystemInt failed: " + key);
        }
    }
}
