package com.hihonor.base.ui;

import android.app.Activity;
import android.view.View;

import com.hihonor.base.common.SystemUtil;

/**
 * Keeps a page's content off the curved sides of the screen.
 */
public final class SidePaddingUtil {
    private static final String CURVED_SIDE_WIDTH = "ro.config.hn_curved_side_disp";

    private SidePaddingUtil() {
    }

    /**
     * Pads the content view on both sides by the ROM's curved side width (in pixels), if any.
     */
    public static void applyCurveSidePadding(Activity activity) {
        int side;
        try {
            side = Integer.parseInt(SystemUtil.SystemPropertiesInvoke.get(CURVED_SIDE_WIDTH, "0").trim());
        } catch (NumberFormatException e) {
            side = 0;
        }
        View content = activity.findViewById(android.R.id.content);
        if (side > 0 && content != null) {
            content.setPadding(side, content.getPaddingTop(), side, content.getPaddingBottom());
        }
    }
}
