/*
 * Stand-in for the UI kit's theme helper: gives a widget the kit's theme when the caller's theme
 * does not define the widget's style attribute.
 */
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class HwWidgetCompat {
    public static Context wrapContext(Context context, int styleAttr, int themeResId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(styleAttr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeResId);
    }
}
