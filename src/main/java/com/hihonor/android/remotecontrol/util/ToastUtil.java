package com.hihonor.android.remotecontrol.util;

import android.content.Context;
import android.widget.Toast;

import com.hihonor.base.log.FinderLogger;

/**
 * Short messages to the user.
 */
public final class ToastUtil {
    private static final String TAG = "ToastUtil";

    private ToastUtil() {
    }

    /**
     * Shows the message briefly; nothing without a context.
     */
    public static void showToast(Context context, String message) {
        if (context == null) {
            FinderLogger.w(TAG, "showToast: no context");
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
