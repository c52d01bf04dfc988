/*
 * Answers whether the ROM reports a display notch, read from a system property, and lets an
 * activity's window lay out into the cutout area on the screen's short edges.
 */
package com.hihonor.base.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.hihonor.base.common.SystemUtil;

/**
 * The display notch: whether the device has one and letting a page draw beside it.
 */
public final class NotchUtils {
    private static final String NOTCH_SUPPORT = "ro.config.hn_notch_support";

    private NotchUtils() {
    }

    public static boolean hasNotchInHihonor(Context context) {
        return SystemUtil.SystemPropertiesInvoke.getBoolean(NOTCH_SUPPORT, false);
    }

    public static void setNotchFlag(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Changes to the attributes only take effect once they are handed back to the window.
        activity.getWindow().setAttributes(params);
    }
}
