/*
 * Stand-in for the APM agent's application and activity hooks: records each event with its time
 * in the log.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class NBSAppInstrumentation {
    private NBSAppInstrumentation() {
    }

    private static void record(String event) {
        Log.d("NBS", event + " at " + SystemClock.elapsedRealtime());
    }

    public static void applicationCreateBeginIns() {
        record("applicationCreateBegin");
    }

    public static void applicationCreateEndIns() {
        record("applicationCreateEnd");
    }

    public static void attachBaseContextBeginIns(Context context) {
        record("attachBaseContextBegin");
    }

    public static void attachBaseContextEndIns() {
        record("attachBaseContextEnd");
    }

    public static void activityCreateEndIns() {
        record("activityCreateEnd");
    }

    public static void activityRestartBeginIns(String name) {
        record("activityRestartBegin " + name);
    }

    public static void activityRestartEndIns() {
        record("activityRestartEnd");
    }

    public static void activityResumeBeginIns(String name) {
        record("activityResumeBegin " + name);
    }

    public static void activityResumeEndIns() {
        record("activityResumeEnd");
    }

    public static void activityStartEndIns() {
        record("activityStartEnd");
    }
}
