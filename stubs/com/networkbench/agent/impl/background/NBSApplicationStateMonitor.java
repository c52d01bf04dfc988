/*
 * Stand-in for the APM agent's foreground monitor: records activity starts and stops with their
 * time in the log.
 */
package com.networkbench.agent.impl.background;

import android.os.SystemClock;
import android.util.Log;

public final class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
        Log.d("NBS", "activityStarted " + name + " at " + SystemClock.elapsedRealtime());
    }

    public void activityStopped(String name) {
        Log.d("NBS", "activityStopped " + name + " at " + SystemClock.elapsedRealtime());
    }
}
