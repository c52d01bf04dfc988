/*
 * Stand-in for the UI kit's widget factory: picks the device type from the screen and creates a
 * widget by class name through its (Context) constructor. The stand-in kit has one class per
 * widget for every device type.
 */
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.util.Log;

public class HwWidgetInstantiator {
    private static final String TAG = "HwWidgetInstantiator";
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * The tablet type on a screen at least 600 dp wide on its short side, else the phone type.
     */
    public static int getCurrentType(Context context, int phoneType, int tabletType) {
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        return smallestWidthDp >= TABLET_MIN_WIDTH_DP ? tabletType : phoneType;
    }

    public static String getDeviceClassName(Context context, Class<?> widgetClass, int type) {
        return widgetClass.getName();
    }

    /**
     * Null when the class is missing, is not a widgetClass, or cannot be built.
     */
    public static Object instantiate(Context context, String className, Class<?> widgetClass) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!widgetClass.isAssignableFrom(clazz)) {
                return null;
            }
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "instantiate " + className + ": " + e);
            return null;
        }
    }
}
