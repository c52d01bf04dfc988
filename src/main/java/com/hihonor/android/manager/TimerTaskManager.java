/*
 * Schedules a one-shot main-thread callback that asks HiHonorPowerKitManager to start its apply
 * task two minutes before the duration reported by that manager runs out. startTimerTask reads
 * that duration, cancels any pending run and posts the shared Runnable again. The task object and
 * Handler are created lazily on the first call and reused, so repeated calls restart the countdown
 * rather than stacking callbacks.
 */
package com.hihonor.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.android.manager.apply.BaseApply;
import com.hihonor.base.log.FinderLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class TimerTaskManager extends BaseApply {
    private static final String TAG = "HiHonorPowerKitManager";

    /**
     * Holds the first instance created, and its Context, for the life of the process; later
     * getInstance contexts are ignored.
     */
    private static TimerTaskManager instance;

    private Context mContext;

    private Runnable powerKitTimerTask;

    private Handler handler;

    /**
     * Lead time in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static long advanceTime = 2 * 60 * 1000;

    public TimerTaskManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获取管理器对象(单例模式)
     * 
     * @param context context
     * @return TimerTaskManager
     */
    public static synchronized TimerTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TimerTaskManager(context);
        }
        return instance;
    }

    public void startTimerTask() {
        if (this.powerKitTimerTask == null) {
            this.powerKitTimerTask = new PowerKitTimerTask();
        }
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Cancels a run posted by an earlier call, so it is cancelled even when the new delay
        // turns out non-positive.
        handler.removeCallbacks(powerKitTimerTask);
        // 时间到到达低于2分钟后才开始尝试申请数据
        long duration =
                HiHonorPowerKitManager.getInstance(this.mContext).getDuration() - advanceTime;
        // Example: a duration of 600000 gives a delay of 480000 ms; a duration of 120000 or less
        // schedules nothing.
        if (duration <= 0) {
            FinderLogger.i(TAG, "TimerTask duration is 0");
            return;
        }
        FinderLogger.i(TAG, "TimerTask start duration:" + duration);
        handler.postDelayed(powerKitTimerTask, duration);
    }

    @NBSInstrumented
    class PowerKitTimerTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            FinderLogger.i(TAG, "powerKitTimerTask has expire start applyTask");
            HiHonorPowerKitManager.getInstance(mContext).startApplyTask();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

}
