/*
 * Drives PhoneFinder's background open and log-off against PhoneFinderServer and checks the local
 * broadcasts they send and the stored switch state. A receiver records each result, auth-failure
 * or deregistration-failure broadcast as "action flag". waitForNotices idles the main looper until
 * the list reaches an expected total. The single test runs its steps in order, and each step
 * relies on the notices and account state left by the step before it.
 */
package com.hihonor.android.remotecontrol.phonefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneFinderTest {
    /**
     * Filled by the receiver during main-looper idling and read by index, so entries keep the
     * order in which broadcasts were delivered.
     */
    private final List<String> notices = new ArrayList<>();

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    /**
     * count is the running total for the whole test, not for one step. Idling the main looper
     * inside the poll lets LocalBroadcastManager deliver queued broadcasts between checks.
     */
    private void waitForNotices(int count) throws InterruptedException {
        PhoneFinderTestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return notices.size() == count;
        });
    }

    @Test
    public void refusedOrUnreachedServerKeepsStateAndBroadcastsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneFinderTestEnv.setUp(context);
        AccountSetting account = AccountSetting.getInstance();
        account.saveAccountSp(PhoneFinderTestEnv.account("1001"));
        IntentFilter filter = new IntentFilter(ControlConstants.Action.ACTION_PHONEFINDER_RESULT);
        filter.addAction(ControlConstants.Action.ACTION_PHONEFINDER_OPEN_AUTH_FAILE);
        filter.addAction(ControlConstants.Action.ACTION_PHONEFINDER_LOGOFF_DEREGISTRATION_FAIL);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // The extra is read with a default of false, so a broadcast that lacks it is
                // recorded exactly like an explicit failure.
                notices.add(intent.getAction() + " " + intent.getBooleanExtra(ControlConstants.PHONEFINDER_RESULT, false));
            }
        }, filter);

        // an account without a device ID: invalid parameters
        account.setDeviceID("");
        PhoneFinder.openPhoneFinderInBack(context, false, false);
        waitForNotices(1);
        assertEquals(ControlConstants.Action.ACTION_PHONEFINDER_RESULT + " false", notices.get(0));
        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(context));

        // a service token that no longer decrypts: the server refuses it, the result stays
        account.setDeviceID("dev-1001");
        account.setServiceToken("");
        PhoneFinder.openPhoneFinderInBack(context, false, false);
        // A refused token produces two notices, a result and an auth failure, so the total goes
        // from 1 to 3; subList(1, 3) checks exactly those two.
        waitForNotices(3);
        assertEquals(List.of(ControlConstants.Action.ACTION_PHONEFINDER_RESULT + " false",
                ControlConstants.Action.ACTION_PHONEFINDER_OPEN_AUTH_FAILE + " false"), notices.subList(1, 3));
        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(context));

        // With a valid token restored, the same call succeeds, and this open is the one that turns
        // the switch on for the log-off step below.
        account.setServiceToken("st-1001");
        PhoneFinder.openPhoneFinderInBack(context, false, false);
        waitForNotices(4);
        assertEquals(ControlConstants.Action.ACTION_PHONEFINDER_RESULT + " true", notices.get(3));

        // Stopping the server first makes deregistration unreachable; the asserts after the
        // log-off show that a failed log-off leaves both the switch and the anti-theft binding on.
        PhoneFinderServer.stop();
        PhoneFinder.sendLogOffToPhoneFinder(context);
        waitForNotices(5);
        assertEquals(ControlConstants.Action.ACTION_PHONEFINDER_LOGOFF_DEREGISTRATION_FAIL + " false", notices.get(4));
        assertTrue(AntiTheftDataManager.getPhoneFinderSwitch(context));
        assertTrue(AntiTheftInf.getEnable());
    }
}
