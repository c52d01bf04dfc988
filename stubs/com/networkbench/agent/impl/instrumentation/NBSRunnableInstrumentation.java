/*
 * Stand-in for the APM agent's runnable hooks: records the start and end of each run with its time
 * in the log.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.SystemClock;
import android.util.Log;

public final class NBSRunnableInstrumentation {
    private NBSRunnableInstrumentation() {
    }

    public static void preRunMethod(Object runnable) {
        Log.d("NBS", "run start " + runnable.getClass().getName() + " at " + SystemClock.elapsedRealtime());
    }

    public static void sufRunMethod(Object runnable) {
        Log.d("NBS", "run end " + runnable.getClass().getName() + " at " + SystemClock.elapsedRealtime());
    }
}
