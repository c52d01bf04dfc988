/*
 * Stand-in for the UI kit's curvature-round shapes: a rectangle with circular corners.
 */
package com.hihonor.uikit.hncurvatureround.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public class HnCurvatureRoundUtils {
    public static Path getCurvatureRoundPath(Context context, RectF rect, int radius) {
        Path path = new Path();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        return path;
    }
}
