package com.hihonor.base.task.frame;

import com.hihonor.base.exception.CException;
import com.hihonor.devicefinder.asyncexcutor.api.AsyncExecutorApi;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.base.ICCache;

/**
 * Runs the app's background tasks off the main thread.
 */
public final class CloudTaskManager {
    private static final String TAG = "CloudTaskManager";

    private static final CloudTaskManager INSTANCE = new CloudTaskManager();

    private CloudTaskManager() {
    }

    public static CloudTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(ICCache task) {
        execute(task, false);
    }

    /**
     * Runs the task on the app's background executor; with isSingle, on a thread of its own.
     */
    public void execute(ICCache task, boolean isSingle) {
        Runnable runnable = () -> {
            try {
                task.call();
            } catch (CException | RuntimeException e) {
                FinderLogger.e(TAG, "task failed: " + task.getClass().getName(), e);
            }
        };
        if (isSingle) {
            new Thread(runnable, "CloudTask-single").start();
        } else {
            AsyncExecutorApi.getInstance().getExecutor().execute(runnable);
        }
    }
}
