package com.hihonor.android.remotecontrol.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

/**
 * A button whose text stays on one line, cut with an ellipsis at the end when too long.
 */
public class SingleLineButton extends HwButton {
    public SingleLineButton(Context context) {
        this(context, null);
    }

    public SingleLineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
