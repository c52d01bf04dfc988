package com.hihonor.android.manager;

import android.content.Context;
import android.os.SystemClock;

import com.hihonor.android.manager.apply.BaseApply;
import com.hihonor.android.manager.apply.HiDiskApply;
import com.hihonor.base.log.FinderLogger;

/**
 * Holds the app's power-kit grant: each apply round asks the apply check for a grant of
 * BaseApply.DEFAULT_TIMER and restarts the timer that renews it before it runs out.
 */
public class HiHonorPowerKitManager {
    private static final String TAG = "HiHonorPowerKitManager";

    private static HiHonorPowerKitManager instance;

    private final Context mContext;

    private final BaseApply apply = new HiDiskApply();

    private long grantStartTime = -1;

    private HiHonorPowerKitManager(Context context) {
        this.mContext = context;
    }

    /**
     * The first call creates the manager and starts its first apply round.
     */
    public static HiHonorPowerKitManager getInstance(Context context) {
        boolean isNew = false;
        synchronized (HiHonorPowerKitManager.class) {
            if (instance == null) {
                instance = new HiHonorPowerKitManager(context);
                isNew = true;
            }
        }
        if (isNew) {
            instance.startApplyTask();
        }
        return instance;
    }

    /**
     * One apply round: a granted check starts a fresh grant; the timer is then restarted.
     */
    public void startApplyTask() {
        apply.resetData();
        synchronized (this) {
            if (apply.applyCheck(mContext)) {
                grantStartTime = SystemClock.elapsedRealtime();
                FinderLogger.i(TAG, "apply granted");
            } else {
                FinderLogger.i(TAG, "apply refused");
            }
        }
        TimerTaskManager.getInstance(mContext).startTimerTask();
    }

    /**
     * What is left of the current grant in milliseconds; 0 without one.
     */
    public synchronized long getDuration() {
        if (grantStartTime < 0) {
            return 0;
        }
        long elapsed = SystemClock.elapsedRealtime() - grantStartTime;
        return Math.max(0, BaseApply.DEFAULT_TIMER - elapsed);
    }
}
