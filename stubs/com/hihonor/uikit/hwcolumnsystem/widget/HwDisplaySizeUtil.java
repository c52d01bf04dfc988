/*
 * Stand-in for the UI kit's display size helper. The host's display has no cutout, so its safe
 * insets are empty.
 */
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.graphics.Rect;

public class HwDisplaySizeUtil {
    public static Rect getDisplaySafeInsets() {
        return new Rect();
    }
}
