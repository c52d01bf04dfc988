package com.hihonor.android.commonlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.ui.NotchUtils;
import com.hihonor.report.bi.HiAnalyticsUtil;
import com.hihonor.sync.R;

/**
 * Theme and window helpers shared by the pages, and the analytics start before login.
 */
public class CommonUtil {
    /**
     * Content reaches under the status bar, laid out as if no bars were shown.
     */
    private static final int IMMERSIVE_LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * Starts the analytics before any account is signed in; HiAnalyticsUtil tells its listener how
     * it ended. BI events reach the analytics through ContextHolder, so it holds this application
     * from here on.
     */
    public static void initUnloginHiAnalytics(Context context) {
        ContextHolder.init(context);
        HiAnalyticsUtil.init(ContextHolder.getContext());
    }

    /**
     * Whether the system runs its dark theme (the platform night mode).
     */
    public static boolean isDeepDarkTheme() {
        int nightFlag = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightFlag == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Magic 8 has no system night mode; its dark theme is a dark app theme, which reads as not
     * light.
     */
    public static boolean isDeepDarkThemeMagic8() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.isLightTheme});
        boolean isLight = array.getBoolean(0, true);
        array.recycle();
        return !isLight;
    }

    /**
     * Immersive page: content under the status bar, with a translucent navigation bar.
     */
    public static void setCompatibleWindowUIFlag(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        addImmersiveLayoutFlags(window);
    }

    /**
     * Immersive page whose window draws the bar backgrounds itself: a transparent navigation bar
     * instead of a translucent one. The status bar colour is left as it is.
     */
    public static void setCompatibleWindowUIFlagNoTranslucent(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        addImmersiveLayoutFlags(window);
    }

    /**
     * Lets the page draw beside the display cutout on its short edges.
     */
    public static void setCutoutMode(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        NotchUtils.setNotchFlag(activity);
    }

    /**
     * Gives the dialog the same cutout mode as the page that shows it.
     */
    public static void setCutoutMode(Activity activity, Dialog dialog) {
        if (activity == null || activity.getWindow() == null || dialog == null
                || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        window.setAttributes(params);
    }

    /**
     * Paints the status bar in the app bar colour.
     */
    public static void setupWindowStatusBarColor(Context context, Window window) {
        if (context == null || window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getColor(R.color.magic_appbar_bg));
    }

    private static void addImmersiveLayoutFlags(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | IMMERSIVE_LAYOUT_FLAGS);
    }
}
