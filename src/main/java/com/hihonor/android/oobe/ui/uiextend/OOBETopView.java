package com.hihonor.android.oobe.ui.uiextend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The header of an OOBE page (icon, title); the layout helpers size it and keep it clear of the status bar.
 */
public class OOBETopView extends LinearLayout {
    public OOBETopView(Context context) {
        this(context, null);
    }

    public OOBETopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
