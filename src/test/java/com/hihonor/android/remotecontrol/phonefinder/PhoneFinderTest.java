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
    private static final String ACTIVE = ControlConstants.Url.URL_REGISTRATION_PREFIX;

    private final List<String> notices = new ArrayList<>();

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    private void waitForNotices(int count) throws InterruptedException {
        PhoneFinderTestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return notices.size() == count;
        });
    }

    @Test
    public void serverFailureKeepsStateAndBroadcastsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneFinderServer server = PhoneFinderTestEnv.setUp(context);
        AccountSetting.getInstance().saveAccountSp(PhoneFinderTestEnv.account("1001"));
        IntentFilter filter = new IntentFilter(ControlConstants.Action.ACTION_PHONEFINDER_RESULT);
        filter.addAction(ControlConstants.Action.ACTION_PHONEFINDER_LOGOFF_DEREGISTRATION_FAIL);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                notices.add(intent.getAction() + " " + intent.getBooleanExtra(ControlConstants.PHONEFINDER_RESULT, false));
            }
        }, filter);

        server.setResultCode(ACTIVE, ControlConstants.RESULT_CODE_FAIL);
        PhoneFinder.openPhoneFinderInBack(context, false, false);
        waitForNotices(1);
        assertEquals(ControlConstants.Action.ACTION_PHONEFINDER_RESULT + " false", notices.get(0));
        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(context));

        server.setResultCode(ACTIVE, -1);
        PhoneFinder.openPhoneFinderInBack(context, false, false);
        waitForNotices(2);
        assertEquals(ControlConstants.Action.ACTION_PHONEFINDER_RESULT + " true", notices.get(1));

        server.setResultCode(ACTIVE, ControlConstants.RESULT_CODE_FAIL);
        PhoneFinder.sendLogOffToPhoneFinder(context);
        waitForNotices(3);
        assertEquals(ControlConstants.Action.ACTION_PHONEFINDER_LOGOFF_DEREGISTRATION_FAIL + " false", notices.get(2));
        assertTrue(AntiTheftDataManager.getPhoneFinderSwitch(context));
        assertTrue(AntiTheftInf.getEnable());
    }
}
