package com.hihonor.android.remotecontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

/**
 * A button that shows a loading state while the work it started runs: it then reads "loading"
 * and takes no clicks.
 */
public class AutoLoadButton extends HwButton {
    /**
     * The button's own text while loading shows, null when idle.
     */
    private CharSequence mIdleText;

    public AutoLoadButton(Context context) {
        super(context);
    }

    public AutoLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows loading and disables the button.
     */
    public void onLoadStart() {
        if (mIdleText == null) {
            mIdleText = getText();
        }
        setText(R.string.auto_load_button_loading);
        setEnabled(false);
    }

    /**
     * Restores the button's own text and enables it again.
     */
    public void onLoadFinish() {
        if (mIdleText != null) {
            setText(mIdleText);
            mIdleText = null;
        }
        setEnabled(true);
    }
}
