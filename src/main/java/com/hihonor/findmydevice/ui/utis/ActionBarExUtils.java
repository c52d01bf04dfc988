/*
 * Sets the background drawable of an activity's action bar, logging a warning and doing nothing
 * when the activity is null or has no action bar.
 */
package com.hihonor.findmydevice.ui.utis;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.hihonor.base.log.FinderLogger;

/**
 * The page's app bar (action bar).
 */
public final class ActionBarExUtils {
    private static final String TAG = "ActionBarExUtils";

    private ActionBarExUtils() {
    }

    /**
     * Paints the page's app bar with the drawable.
     */
    public static void setAppbarBackground(Activity activity, Drawable drawable) {
        ActionBar actionBar = activity == null ? null : activity.getActionBar();
        // getActionBar returns null for windows without the action bar feature, such as no-title
        // themes.
        if (actionBar == null) {
            FinderLogger.w(TAG, "setAppbarBackground: no action bar");
            return;
        }
        actionBar.setBackgroundDrawable(drawable);
    }
}
