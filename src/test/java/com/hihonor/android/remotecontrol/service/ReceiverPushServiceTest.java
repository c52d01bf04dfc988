/*
 * Feeds push messages and new push tokens to ReceiverPushService and checks what reaches
 * PhoneFinderServer and the device state. A command arrives as a JSON message whose "hps" field
 * holds a further JSON string with the command and session. The delete-device command turns the
 * finder off and reports success; the bell command is reported as unsupported. A new token starts
 * a registration service only while the switch is on and the token differs from the stored one.
 * register runs that service by hand, because Robolectric records started services without running
 * them.
 */
package com.hihonor.android.remotecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.findmydevice.standin.PhoneFinderServer;
import com.hihonor.push.sdk.HonorPushDataMsg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverPushServiceTest {
    /**
     * Keys passed to mServer.received for command result reports and push-token refresh requests.
     */
    private static final String REPORT = ControlConstants.Url.URL_RETURN_RESULT_PREFIX;

    private static final String REFRESH_DT = ControlConstants.Url.URL_CLIENT_REFRESH_DT;

    private Application mApp;

    private PhoneFinderServer mServer;

    private ReceiverPushService mService;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = PhoneFinderTestEnv.setUp(mApp);
        mService = Robolectric.buildService(ReceiverPushService.class).create().get();
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    /**
     * Calls onMessageReceived directly with message id "m1", then idles the main looper so the
     * work the message queued runs.
     */
    private void push(String data) {
        mService.onMessageReceived(new HonorPushDataMsg("m1", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The inner command is turned into a string before it goes under "hps", so the payload is JSON
     * nested inside a JSON string, with session ID "s1" on every command.
     */
    private static String hps(String cmd) throws Exception {
        JSONObject command = new JSONObject().put(ControlConstants.Json.KEY_CMD, cmd)
                .put(ControlConstants.Json.KEY_SESSIONID, "s1");
        return new JSONObject().put("hps", command.toString()).toString();
    }

    @Test
    public void pushedDeleteCommandReachesDeviceDel() throws Exception {
        PhoneFinderTestEnv.openFinder(mApp, "1001");
        push("{\"cmd\": \"01010\"}"); // no "hps": only logged
        assertTrue(AntiTheftDataManager.getPhoneFinderSwitch(mApp));

        List<String> localActions = new ArrayList<>();
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localActions.add(intent.getAction());
            }
        }, new IntentFilter(ControlConstants.Action.ACTION_PHONEFINDER_DEVICE_DEL));
        push(hps(ControlConstants.BaseEventLogParam.CMD_DEL_DEVICE));
        // A second idle runs the main-looper work queued during the first pass.
        shadowOf(Looper.getMainLooper()).idle();
        // DeviceDel: switch and anti-theft off, suggestion back, DEVICE_DEL and PHONEFINDER_RESULT(false) sent
        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(mApp));
        assertFalse(AntiTheftInf.getEnable());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, mApp.getPackageManager().getComponentEnabledSetting(
                new ComponentName(mApp, "com.hihonor.android.remotecontrol.ui.PhoneFinderSuggestActivity")));
        assertEquals(List.of(ControlConstants.Action.ACTION_PHONEFINDER_DEVICE_DEL), localActions);
        // Takes the last PHONEFINDER_RESULT sent as a global broadcast; the extra is read with a
        // default of true, so false proves the broadcast carried an explicit false.
        Intent result = shadowOf(mApp).getBroadcastIntents().stream()
                .filter(sent -> ControlConstants.Action.ACTION_PHONEFINDER_RESULT.equals(sent.getAction()))
                .reduce((first, second) -> second).get();
        assertFalse(result.getBooleanExtra(ControlConstants.PHONEFINDER_RESULT, true));
        // then phone finder is cleared and the result reported
        PhoneFinderTestEnv.waitFor(() -> mServer.received(REPORT).size() == 1
                && AccountHelper.getAccountInfo(mApp).getDeviceID().isEmpty());
        JSONObject report = mServer.received(REPORT).get(0);
        assertEquals(ControlConstants.BaseEventLogParam.CMD_DEL_DEVICE, report.getString(ControlConstants.Json.KEY_CMD));
        assertEquals("s1", report.getString(ControlConstants.Json.KEY_SESSIONID));
        // The report carries the device ID the account had before it was cleared.
        assertEquals("dev-1001", report.getString(ControlConstants.Json.KEY_DEVICEID));
        assertEquals(ControlConstants.RESULT_CODE_SUCCESS, report.getInt(ControlConstants.Json.KEY_RESULT));
    }

    @Test
    public void otherCommandIsReportedUnsupported() throws Exception {
        // Sent without opening the finder first; the report still names the command and gives
        // DEVICE_UNSUPPORT.
        push(hps(ControlConstants.BaseEventLogParam.CMD_BELL_RING));
        PhoneFinderTestEnv.waitFor(() -> mServer.received(REPORT).size() == 1);
        JSONObject report = mServer.received(REPORT).get(0);
        assertEquals(ControlConstants.BaseEventLogParam.CMD_BELL_RING, report.getString(ControlConstants.Json.KEY_CMD));
        assertEquals(ControlConstants.ResponseCode.DEVICE_UNSUPPORT, report.getInt(ControlConstants.Json.KEY_RESULT));
    }

    /**
     * Hands the token to the service and runs the registration it starts until it stops itself.
     */
    private void register(String token) throws Exception {
        ShadowApplication app = shadowOf(mApp);
        mService.onNewToken(token);
        // The registration service is started later, so the poll waits until a started service is
        // recorded before taking it.
        PhoneFinderTestEnv.waitFor(() -> app.peekNextStartedService() != null);
        Intent started = app.getNextStartedService();
        assertEquals(token, started.getStringExtra(ControlConstants.PUSH_TOKEN));
        // Creates and runs the recorded service so the registration request actually reaches the
        // server.
        Service registration = PhoneFinderTestEnv.startResolvedService(mApp, started);
        PhoneFinderTestEnv.waitFor(() -> shadowOf(registration).isStoppedBySelf());
    }

    /**
     * Nothing starts for the token: waits a while for the background check to have run.
     */
    private void assertNothingStarts(String token) throws InterruptedException {
        mService.onNewToken(token);
        // A fixed sleep is the only wait, since no event marks a check that starts nothing.
        Thread.sleep(500);
        assertNull(shadowOf(mApp).peekNextStartedService());
    }

    @Test
    public void newTokenIsRegisteredOnceWhileSwitchIsOn() throws Exception {
        PhoneFinderTestEnv.openFinder(mApp, "1001");
        // Each distinct token runs its own registration, and the second one leaves "t2" stored
        // with status OK.
        register("t1");
        register("t2");
        assertEquals("t2", SharedPreferenceUtil.getPushToken(mApp));
        assertEquals(SharedPreferenceUtil.PUSH_STATUS_OK,
                SharedPreferenceUtil.getIntFromSP(mApp, SharedPreferenceUtil.PUSH_STATUS));
        // The refresh request at index 1 must carry "t2", the token registered second, along with
        // the device ID.
        JSONObject sent = mServer.received(REFRESH_DT).get(1);
        assertEquals("dev-1001", sent.getString(ControlConstants.Json.KEY_DEVICEID));
        assertEquals("t2", sent.getString(ControlConstants.Json.KEY_PUSHTOKEN));

        // The same token as the one stored starts nothing; after the switch is turned off, even
        // the new token "t3" starts nothing.
        assertNothingStarts("t2");
        AntiTheftDataManager.setPhoneFinderSwitch(false, mApp);
        assertNothingStarts("t3");
    }
}
