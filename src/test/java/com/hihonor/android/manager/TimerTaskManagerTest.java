/*
 * Checks the timer that renews the power-kit grant, run on Robolectric's main looper.
 * startApplyTask grants DEFAULT_TIMER ms, and the timer renews the grant when two minutes are
 * left. The timer does not start when two minutes or less are left.
 */
package com.hihonor.android.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.hihonor.android.manager.apply.BaseApply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTaskManagerTest {
    /**
     * Two minutes in ms (120000): the margin before the grant ends at which the timer fires.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    @Test
    public void renewsTheGrantTwoMinutesBeforeItRunsOut() {
        Context context = RuntimeEnvironment.getApplication();
        HiHonorPowerKitManager manager = HiHonorPowerKitManager.getInstance(context);
        manager.startApplyTask();
        assertEquals(BaseApply.DEFAULT_TIMER, manager.getDuration());
        // Running the looper to 1 ms before the two-minute mark leaves 120001 ms of grant and the
        // timer not yet run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseApply.DEFAULT_TIMER - TWO_MINUTES - 1));
        assertEquals(TWO_MINUTES + 1, manager.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // the timer ran startApplyTask: a fresh grant
        assertEquals(BaseApply.DEFAULT_TIMER, manager.getDuration());
    }

    @Test
    public void schedulesNothingWithTwoMinutesOrLessLeft() {
        Context context = RuntimeEnvironment.getApplication();
        HiHonorPowerKitManager manager = HiHonorPowerKitManager.getInstance(context);
        manager.startApplyTask();
        // the grant runs down to two minutes without the main looper running the timer
        ShadowSystemClock.advanceBy(Duration.ofMillis(BaseApply.DEFAULT_TIMER - TWO_MINUTES));
        // With exactly 120000 ms left, startTimerTask posts nothing, so the looper has no next
        // task time (ZERO).
        TimerTaskManager.getInstance(context).startTimerTask();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
