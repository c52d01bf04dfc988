package com.hihonor.base.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.hihonor.base.log.FinderLogger;

import java.lang.reflect.Method;

/**
 * Facts about the system and the current user, and system-property reads.
 */
public final class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * Android gives each user a range of this many uids.
     */
    private static final int PER_USER_RANGE = 100000;

    private static final int OWNER_USER_ID = 0;

    private SystemUtil() {
    }

    public static int getCurrentUser() {
        return Process.myUid() / PER_USER_RANGE;
    }

    public static boolean isHost(Context context) {
        return getCurrentUser() == OWNER_USER_ID;
    }

    public static boolean isUserOwner(Context context) {
        return isHost(context);
    }

    /**
     * A China user: the ROM's region, or the system locale when the ROM names none.
     */
    public static boolean isCnUser() {
        return "CN".equalsIgnoreCase(BaseCommonUtil.getUnloginCountryCode(null));
    }

    public static boolean isSplitMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static void setPackage(Intent intent, String packageName) {
        if (intent != null) {
            intent.setPackage(packageName);
        }
    }

    /**
     * Starts the page, in a new task when context is not a page; a page that can't be started is
     * only logged.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            FinderLogger.e(TAG, "startActivity failed: " + e.getMessage());
        }
    }

    /**
     * Reads system properties through android.os.SystemProperties.
     */
    public static final class SystemPropertiesInvoke {
        private SystemPropertiesInvoke() {
        }

        public static String get(String key, String defaultValue) {
            try {
                Class<?> properties = Class.forName("android.os.SystemProperties");
                Method get = properties.getMethod("get", String.class, String.class);
                return (String) get.invoke(null, key, defaultValue);
            } catch (ReflectiveOperationException | RuntimeException e) {
                FinderLogger.e(TAG, "SystemProperties get failed: " + e.getMessage());
                return defaultValue;
            }
        }

        public static boolean getBoolean(String key, boolean defaultValue) {
            String value = get(key, "");
            if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
                return true;
            }
            if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
                return false;
            }
            return defaultValue;
        }
    }
}
