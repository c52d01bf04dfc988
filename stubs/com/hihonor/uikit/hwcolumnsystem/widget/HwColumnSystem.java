/*
 * Stand-in for the UI kit's column grid: splits the window width (in dp) into 4, 8 or 12 columns
 * with 24 dp side margins and 12 dp gutters, and suggests a widget width of up to six columns.
 */
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final int MARGIN_DP = 24;
    private static final int GUTTER_DP = 12;
    private static final int MAX_SUGGEST_COLUMNS = 6;

    private int mColumnType;
    private int mColumnCount;
    private float mDensity;
    private float mSingleColumnWidth;

    public HwColumnSystem(Context context) {
        updateConfigation(context);
    }

    /**
     * The widget kind asking for a width; the stand-in has one rule for every kind.
     */
    public void setColumnType(int columnType) {
        mColumnType = columnType;
    }

    public void updateConfigation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        updateConfigation(context, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    /**
     * Lays the grid over a window of the given size in pixels.
     */
    public void updateConfigation(Context context, int width, int height, float density) {
        mDensity = density;
        float widthDp = width / density;
        mColumnCount = widthDp < 600 ? 4 : (widthDp < 840 ? 8 : 12);
        float content = width - 2 * MARGIN_DP * density - (mColumnCount - 1) * GUTTER_DP * density;
        mSingleColumnWidth = Math.max(content / mColumnCount, 0);
    }

    public int getTotalColumnCount() {
        return mColumnCount;
    }

    public int getGutter() {
        return (int) (GUTTER_DP * mDensity);
    }

    public float getSingleColumnWidth() {
        return mSingleColumnWidth;
    }

    public int getSuggestWidth() {
        int columns = Math.min(mColumnCount, MAX_SUGGEST_COLUMNS);
        return (int) (mSingleColumnWidth * columns) + getGutter() * (columns - 1);
    }
}
