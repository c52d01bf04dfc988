/*
 * Allows a fixed number of approvals, counting each granted request until resetData clears the
 * count.
 */
package com.hihonor.android.manager.apply;

import android.content.Context;

public class HiDiskApply extends BaseApply {
    private static final String TAG = "HiDiskApply";

    private int currentApplyNumber = 0;
    
    // 超过允许的最大申请次数后，不能再继续申请
    private int powerKitMaxCount = 1;

    public HiDiskApply() {
    }

    @Override
    public void resetData() {
        currentApplyNumber = 0;
    }
    
    @Override
    public boolean applyCheck(Context context) {
        // With the maximum at 1, the first call returns true and later calls return false until
        // resetData runs.
        if (currentApplyNumber < powerKitMaxCount) {
            currentApplyNumber += 1;
            return true;
        } else {
            return false;
        }
    }
}
