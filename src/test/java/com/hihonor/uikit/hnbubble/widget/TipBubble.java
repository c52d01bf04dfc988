package com.hihonor.uikit.hnbubble.widget;

import android.content.Context;

/**
 * The README's example bubble: the text layout (title, message, two buttons) in the default
 * colour.
 */
public class TipBubble extends HnBubbleFrameLayout {
    public TipBubble(Context context) {
        super(context);
        mLayoutId = 0; // normal type, default style, LAYOUTS[0]
        inflateBubbleLayout();
    }
}
