/*
 * Stand-in for the APM agent's touch hook: records each touch event with its time in the log.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

public final class NBSGestureInstrument {
    private NBSGestureInstrument() {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        Log.d("NBS", "touch " + (event == null ? "" : event.getActionMasked()) + " at " + SystemClock.elapsedRealtime());
    }
}
