/*
 * Starts PhoneFinderService with open and close intents and checks what each leaves behind. The
 * checks cover the last-open time in shared preferences, the channel in PhoneFinder.mFromChannel,
 * the switch, and the registration requests PhoneFinderServer received. setUp gives each test a
 * fresh environment and server handle, and start builds a new service for every command, then runs
 * the main looper. Opens are limited by the stored open time, so tests reset it or call
 * forgetLastOpen before an open that must not be dropped.
 */
package com.hihonor.android.remotecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneFinderServiceTest {
    /**
     * Key passed to server.received to fetch the registration requests the server got, both the
     * activating and the deactivating ones.
     */
    private static final String ACTIVE = ControlConstants.Url.URL_REGISTRATION_PREFIX;

    private Context context;

    private PhoneFinderServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = PhoneFinderTestEnv.setUp(context);
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    /**
     * Both extras are strings, and startFrom may be null, as most calls pass. idleFor 100 ms
     * advances the clock so delayed main-looper work runs, and the following idle runs whatever
     * that work queued.
     */
    private void start(String action, String userId, String startFrom) {
        Intent intent = new Intent(action).putExtra("userId", userId).putExtra("startFrom", startFrom);
        Robolectric.buildService(PhoneFinderService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openWithSignedInAccountThenCloseForOwner() throws Exception {
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        // Seconds since the epoch, the unit the stored time uses; the saved value must fall
        // between this and the time read after the call.
        long before = System.currentTimeMillis() / 1000;
        start(PhoneFinderService.ACTION_OPEN_PHONE_FINDER, "1001", null);
        int savedTime = SharedPreferenceUtil.getIntFromSP(context, SharedPreferenceUtil.LAST_FIND_DOING_TIME);
        assertTrue(savedTime >= before && savedTime <= System.currentTimeMillis() / 1000);
        // a second open within 3 s is dropped (and stores no time)
        SharedPreferenceUtil.setIntFromSP(context, SharedPreferenceUtil.LAST_FIND_DOING_TIME, 0);
        start(PhoneFinderService.ACTION_OPEN_PHONE_FINDER, "1001", null);
        assertEquals(0, SharedPreferenceUtil.getIntFromSP(context, SharedPreferenceUtil.LAST_FIND_DOING_TIME));

        // The open finishes after start returns, so the switch is polled rather than read once.
        PhoneFinderTestEnv.waitFor(() -> AntiTheftDataManager.getPhoneFinderSwitch(context));
        // With startFrom null the recorded channel is "61"; the next test shows that "FromOOBE"
        // records "18".
        assertEquals("61", PhoneFinder.mFromChannel);
        assertTrue(server.isActive("dev-1001"));

        start(PhoneFinderService.ACTION_CLOSE_PHONE_FINDER, "1001", null);
        PhoneFinderTestEnv.waitFor(() -> !AntiTheftDataManager.getPhoneFinderSwitch(context));
        assertFalse(server.isActive("dev-1001"));
        // The last registration request must carry TYPE_CLOSE_MANUAL as its inactive type, which
        // tells a user close apart from other deactivations.
        List<JSONObject> requests = server.received(ACTIVE);
        assertEquals(ControlConstants.TYPE_CLOSE_MANUAL,
                requests.get(requests.size() - 1).getInt(ControlConstants.Json.KEY_IN_ACTIVE_TYPE));
    }

    @Test
    public void openIsRefusedForOtherAnchoredUserOrNobodySignedIn() throws Exception {
        // Nobody is signed in yet, so the open is refused and the switch stays off.
        start(PhoneFinderService.ACTION_OPEN_PHONE_FINDER, "1001", null);
        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(context));

        // Clears the stored open time so the next open is not dropped by the 3 s guard.
        PhoneFinderTestEnv.forgetLastOpen();
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        start(PhoneFinderService.ACTION_OPEN_PHONE_FINDER, "1001", "FromOOBE");
        // the open ends by binding the account in the anti-theft store
        PhoneFinderTestEnv.waitFor(AntiTheftInf::getEnable);
        assertEquals("18", PhoneFinder.mFromChannel);

        PhoneFinderTestEnv.forgetLastOpen();
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("2002"));
        // Account 2002 is signed in while 1001 is the user the previous open bound, so this open
        // is refused. The channel stays "18", and the server still holds only one registration
        // request.
        start(PhoneFinderService.ACTION_OPEN_PHONE_FINDER, "2002", null);
        assertEquals("18", PhoneFinder.mFromChannel);
        assertEquals(1, server.received(ACTIVE).size());
    }
}
