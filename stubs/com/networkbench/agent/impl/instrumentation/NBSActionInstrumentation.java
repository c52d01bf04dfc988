/*
 * Stand-in for the APM agent's click and menu hooks: records each event with its time in the log.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    private static void record(String event) {
        Log.d("NBS", event + " at " + SystemClock.elapsedRealtime());
    }

    public static void onClickEventEnter(View view) {
        record("clickEnter " + (view == null ? "" : view.getId()));
    }

    public static void onClickEventExit() {
        record("clickExit");
    }

    public static void onOptionsItemSelectedEnter(MenuItem item, Object owner) {
        record("optionsItemEnter " + (item == null ? "" : item.getItemId()));
    }

    public static void onOptionsItemSelectedExit() {
        record("optionsItemExit");
    }
}
