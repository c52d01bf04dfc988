package com.hihonor.android.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout at the top of a page that moves its content below a display cutout, on top of its
 * own top padding.
 */
public class NotchTopFitRelativeLayout extends RelativeLayout {
    private final int mOriginTop;

    public NotchTopFitRelativeLayout(Context context) {
        this(context, null);
    }

    public NotchTopFitRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOriginTop = getPaddingTop();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        DisplayCutout cutout = insets.getDisplayCutout();
        int top = cutout == null ? 0 : cutout.getSafeInsetTop();
        setPadding(getPaddingLeft(), mOriginTop + top, getPaddingRight(), getPaddingBottom());
        return super.onApplyWindowInsets(insets);
    }
}
