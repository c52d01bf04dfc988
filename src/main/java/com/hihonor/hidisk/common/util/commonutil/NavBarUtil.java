package com.hihonor.hidisk.common.util.commonutil;

import android.view.View;
import android.view.Window;

/**
 * Navigation bar visibility.
 */
public class NavBarUtil {
    /**
     * Hides the navigation bar; a swipe from the edge shows it for a moment.
     */
    public static void hideNavBar(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
