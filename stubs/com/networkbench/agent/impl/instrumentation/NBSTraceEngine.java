/*
 * Stand-in for the APM agent's trace engine: records the start of a trace with its time in the log.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.SystemClock;
import android.util.Log;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
        Log.d("NBS", "startTracing " + name + " at " + SystemClock.elapsedRealtime());
    }
}
