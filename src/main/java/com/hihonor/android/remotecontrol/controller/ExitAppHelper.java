package com.hihonor.android.remotecontrol.controller;

import android.content.Context;
import android.os.Process;

import com.hihonor.base.log.FinderLogger;

/**
 * Ends the app's process once a component that other apps call has done its work, except while a
 * SIM card change is being handled.
 */
public final class ExitAppHelper {
    private static final String TAG = "ExitAppHelper";

    private static volatile boolean sIsSimcardChange;

    private ExitAppHelper() {
    }

    /**
     * Marks whether a SIM card change is in progress; while it is, exitApplication keeps the
     * process.
     */
    public static void setSimcardChange(boolean isSimcardChange) {
        sIsSimcardChange = isSimcardChange;
    }

    /**
     * Kills the app's process unless a SIM card change is in progress.
     */
    public static void exitApplication(Context context) {
        if (sIsSimcardChange) {
            FinderLogger.i(TAG, "exitApplication skipped: sim card change in progress");
            return;
        }
        FinderLogger.i(TAG, "exitApplication");
        Process.killProcess(Process.myPid());
    }
}
