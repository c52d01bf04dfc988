/*
 * Stand-in for the UI kit's safe-inset helper: when the view's window lays out into the display
 * cutout, it pads the view by the cutout's safe insets on top of the view's own padding.
 */
package com.hihonor.uikit.hwwidgetsafeinsets.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class HwWidgetSafeInsets {
    private final View mView;
    private final Rect mOriginPadding = new Rect();
    private final Rect mCutoutInsets = new Rect();
    private boolean mInCutout;
    private boolean mApplying;

    public HwWidgetSafeInsets(View view) {
        mView = view;
    }

    /**
     * Insets apply only to a window that draws beside the cutout (short edges or always).
     */
    public void parseHwDisplayCutout(Context context, AttributeSet attrs) {
        if (context instanceof Activity) {
            int mode = ((Activity) context).getWindow().getAttributes().layoutInDisplayCutoutMode;
            mInCutout = mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }
    }

    public void updateOriginPadding(int left, int top, int right, int bottom) {
        if (!mApplying) {
            mOriginPadding.set(left, top, right, bottom);
        }
    }

    public void updateWindowInsets(WindowInsets insets) {
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            mCutoutInsets.setEmpty();
        } else {
            mCutoutInsets.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
        }
    }

    public void applyDisplaySafeInsets(boolean apply) {
        Rect insets = apply && mInCutout ? mCutoutInsets : new Rect();
        int left = mOriginPadding.left + insets.left;
        int top = mOriginPadding.top + insets.top;
        int right = mOriginPadding.right + insets.right;
        int bottom = mOriginPadding.bottom + insets.bottom;
        if (left != mView.getPaddingLeft() || top != mView.getPaddingTop()
                || right != mView.getPaddingRight() || bottom != mView.getPaddingBottom()) {
            mApplying = true;
            mView.setPadding(left, top, right, bottom);
            mApplying = false;
        }
    }
}
