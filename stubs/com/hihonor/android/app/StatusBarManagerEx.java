/*
 * Stand-in for the ROM's status bar service extension: keeps the status bar's disable mask for the
 * process (the host has no status bar to lock) and logs each change.
 */
package com.hihonor.android.app;

import android.content.Context;
import android.util.Log;

public class StatusBarManagerEx {
    private static final String TAG = "StatusBarManagerEx";

    /** Same value as the platform's StatusBarManager.DISABLE_NONE. */
    private static final int DISABLE_NONE = 0x00000000;

    private static int sDisabled = DISABLE_NONE;

    public static int getDisableNoneFlag() {
        return DISABLE_NONE;
    }

    /**
     * Replaces the disable mask; DISABLE_NONE gives every status bar feature back.
     */
    public void disable(Context context, int what) {
        sDisabled = what;
        Log.i(TAG, "disable 0x" + Integer.toHexString(sDisabled) + " for "
                + (context == null ? "" : context.getPackageName()));
    }
}
