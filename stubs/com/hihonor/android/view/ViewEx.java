/*
 * Stand-in for the ROM's view extension: names the platform's status bar disable flags by index.
 */
package com.hihonor.android.view;

public class ViewEx {
    /**
     * The platform StatusBarManager DISABLE_* values: expand, notification icons, notification
     * alerts, system info, home, recent, back.
     */
    private static final int[] STATUS_BAR_FLAGS = {
        0x00010000, 0x00020000, 0x00040000, 0x00100000, 0x00200000, 0x01000000, 0x00400000
    };

    /**
     * The disable flag at the index, or 0 (nothing disabled) for an index it does not name.
     */
    public static int getStatusBarFlag(int index) {
        return index >= 0 && index < STATUS_BAR_FLAGS.length ? STATUS_BAR_FLAGS[index] : 0;
    }
}
