package com.hihonor.android.oobe.ui.uiextend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bottom bar of an OOBE page that holds its back and next views (ids oobe_nav_back_layout
 * and oobe_nav_next_layout).
 */
public class OOBENavLayout extends LinearLayout {
    public OOBENavLayout(Context context) {
        this(context, null);
    }

    public OOBENavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
