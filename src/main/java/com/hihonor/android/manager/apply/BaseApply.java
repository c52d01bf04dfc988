/*
 * Default apply policy that refuses every request and whose reset does nothing.
 */
package com.hihonor.android.manager.apply;

import android.content.Context;

public class BaseApply {
    private static final String TAG = "BaseApply";

    /**
     * 10 * 60 * 1000 = 600000, a ten-minute span if read as milliseconds.
     */
    public static final long DEFAULT_TIMER = 10 * 60 * 1000;

    public void resetData() {

    }

    /**
     * applyCheck
     * 
     * @param context 调用者Context
     * @return boolean
     */
    public boolean applyCheck(Context context) {
        return false;
    }

}
