/*
 * Stand-in for the APM agent's OkHttp hook: records the client build with its time in the log
 * and builds the client unchanged.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.SystemClock;
import android.util.Log;

import okhttp3.OkHttpClient;

public final class NBSOkHttp3Instrumentation {
    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        Log.d("NBS", "okhttp3 builderInit at " + SystemClock.elapsedRealtime());
        return builder.build();
    }
}
