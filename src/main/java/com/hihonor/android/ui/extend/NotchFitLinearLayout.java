package com.hihonor.android.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps its content clear of a display cutout at its sides (landscape), on top
 * of its own side padding.
 */
public class NotchFitLinearLayout extends LinearLayout {
    private final int mOriginLeft;
    private final int mOriginRight;

    public NotchFitLinearLayout(Context context) {
        this(context, null);
    }

    public NotchFitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOriginLeft = getPaddingLeft();
        mOriginRight = getPaddingRight();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        DisplayCutout cutout = insets.getDisplayCutout();
        int left = cutout == null ? 0 : cutout.getSafeInsetLeft();
        int right = cutout == null ? 0 : cutout.getSafeInsetRight();
        setPadding(mOriginLeft + left, getPaddingTop(), mOriginRight + right, getPaddingBottom());
        return super.onApplyWindowInsets(insets);
    }
}
