/*
 * Exercises RebootService through the IRebootInterface binder it returns. rebootApp refreshes the
 * stored account and compares the recorded SIM with the active ones. startActivationEnhance checks
 * the signed-in account against the owner bound in the anti-theft store and records the verdict
 * under "is_owner_passed". setUp binds a fresh service, clears a static flag by reflection, and
 * registers a callback that appends each finished task's action to completed. On several paths the
 * service ends by killing its own process, which ShadowProcess records and killed() reads.
 */
package com.hihonor.android.remotecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.os.Process;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.ExitAppHelper;
import com.hihonor.android.remotecontrol.ui.activation.ActivationNormalActivity;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RebootServiceTest {
    /**
     * Shared-preference key of the owner check; the tests expect 1 when it passes, -1 when it
     * fails, and 0 when it is left unset.
     */
    private static final String OWNER = "is_owner_passed";

    private Context context;

    private PhoneFinderServer server;

    /**
     * Appended by the callback binder, so its order follows the order in which tasks completed.
     */
    private final List<String> completed = new ArrayList<>();

    private IRebootInterface reboot;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = PhoneFinderTestEnv.setUp(context);
        // The SIM-change flag is static, so it is reset here before rebootApp reads it.
        ExitAppHelper.setSimcardChange(false);
        // activationEnhanceStarted is a private static field, reached by reflection and set to
        // false so each test starts with the service's flag cleared.
        Field started = RebootService.class.getDeclaredField("activationEnhanceStarted");
        started.setAccessible(true);
        started.set(null, false);
        // The service's onBind result is a local binder, so asInterface returns it directly and
        // calls on reboot run in this process.
        reboot = IRebootInterface.Stub.asInterface(
                Robolectric.buildService(RebootService.class).create().get().onBind(new Intent()));
        reboot.registerCallback(new IRebootCallback.Stub() {
            @Override
            public void onComplete(String taskAction) {
                completed.add(taskAction);
            }
        });
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    /**
     * True once the code under test has killed this process; clearKilledProcesses resets it before
     * the next check.
     */
    private boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores the account's SIM record as card "1" with the given ICCID and makes sims the active
     * subscriptions, so rebootApp has both sides to compare.
     */
    private void watchSim(String iccId, SubscriptionInfo... sims) {
        AccountInfo info = AccountHelper.getAccountInfo(context);
        info.setDeviceID("dev-1001");
        info.setSimCardId("1");
        info.setIccId(iccId);
        AccountHelper.updateAccountInfoSelf(context, info, null);
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sims);
    }

    /**
     * The subscription id is always slot + 1, so slot 0 gets id 1 and slot 1 gets id 2.
     */
    private static SubscriptionInfo sim(int slot, String iccId, String number) {
        return SubscriptionInfoBuilder.newBuilder().setId(slot + 1).setSimSlotIndex(slot).setIccId(iccId)
                .setNumber(number).buildSubscriptionInfo();
    }

    /**
     * Writes a minimal owner record straight into the anti-theft store; the device ID is derived
     * as "dev-" + userId, so "1001" gives "dev-1001".
     */
    private void bindOwner(String userId) {
        AccountInfo owner = new AccountInfo();
        owner.setUserID(userId);
        owner.setDeviceID("dev-" + userId);
        owner.setAccountName("owner@example.com");
        AccountDataWriter.writeAccountInfoToAntiTheft(context, owner);
    }

    @Test
    public void rebootAppRefreshesAccountOncePerBuildAndExitsWithKnownSim() throws Exception {
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        // The recorded ICCID "A" is among the active SIMs (slot 1), so no new SIM is found, and
        // the run ends by killing the process.
        watchSim("A", sim(0, "B", "1"), sim(1, "A", "2"));
        reboot.rebootApp();
        idle();
        PhoneFinderTestEnv.waitFor(() -> SharedPreferenceUtil.getBooleanFromSP(context, "reboot_update_account_success"));
        assertEquals("1001", AccountHelper.getAccountInfo(context).getUserID());
        assertTrue(killed());
        assertEquals(List.of("rebootApp"), completed);

        // A second rebootApp in the same build must not report another successful refresh; the
        // flag reads false afterwards.
        reboot.rebootApp();
        idle();
        assertFalse(SharedPreferenceUtil.getBooleanFromSP(context, "reboot_update_account_success"));
    }

    @Test
    public void rebootAppReportsNewSimOnceItsNumberIsReadable() throws Exception {
        // A connected Wi-Fi network is set so that the SIM update request can be sent.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        // The new SIM "C" has an empty number, so the update is not sent during the first run.
        watchSim("A", sim(0, "C", ""));
        reboot.rebootApp();
        idle();
        // A delayed main-looper task must be pending, and advancing the clock by 30 s runs it, so
        // the update goes out once the number is readable.
        assertFalse(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        PhoneFinderTestEnv.waitFor(() -> "C".equals(AccountHelper.getAccountInfo(context).getIccId()));
        // The first entry of the request's SIM info list must carry the new ICCID "C".
        assertEquals("C", server.received(ControlConstants.Url.URL_CLIENT_SIM_UPDATE).get(0)
                .getJSONArray(ControlConstants.Json.KEY_SIM_INFO).getJSONObject(0).getString("iccId"));

        // SIM "D" has the readable number "139", so the change goes through without the delayed
        // retry, and this path does not kill the process.
        watchSim("C", sim(0, "D", "139"));
        reboot.rebootApp();
        PhoneFinderTestEnv.waitFor(() -> "D".equals(AccountHelper.getAccountInfo(context).getIccId()));
        assertFalse(killed());
        assertEquals(List.of("rebootApp", "rebootApp"), completed);
    }

    @Test
    public void enhanceExitsForDemoFinderOffAndInvalidOwner() throws Exception {
        // Demo build: the call exits at once and the owner flag stays at 0.
        ShadowSystemProperties.override("ro.product.demo_version", "true");
        reboot.startActivationEnhance();
        assertTrue(killed());
        assertEquals(0, SharedPreferenceUtil.getIntFromSP(context, OWNER));

        // Non-demo build with the finder off: the check passes with 1 and still exits; the killed
        // record is cleared first so this exit is seen on its own.
        ShadowSystemProperties.override("ro.product.demo_version", "false");
        ShadowProcess.clearKilledProcesses();
        reboot.startActivationEnhance();
        assertTrue(killed());
        assertEquals(1, SharedPreferenceUtil.getIntFromSP(context, OWNER));

        SharedPreferenceUtil.setIntFromSP(context, OWNER, 0);
        // An owner ID that is not a number ends the check with the flag at 0 and an exit.
        bindOwner("not-a-number");
        ShadowProcess.clearKilledProcesses();
        reboot.startActivationEnhance();
        assertTrue(killed());
        assertEquals(0, SharedPreferenceUtil.getIntFromSP(context, OWNER));
        // Each of the three calls reports completion, including the ones that exit early.
        assertEquals(3, completed.size());
    }

    @Test
    public void enhancePassesOwnerAndLocksForAnyoneElse() throws Exception {
        // The bound owner and the signed-in user are both 1001, so the check passes with 1 and
        // then exits.
        bindOwner("1001");
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        reboot.startActivationEnhance();
        idle();
        assertEquals(1, SharedPreferenceUtil.getIntFromSP(context, OWNER));
        assertTrue(killed());

        // A different signed-in user fails with -1 and opens ActivationNormalActivity with
        // type_activation_check set to 1.
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("2002"));
        reboot.startActivationEnhance();
        idle();
        assertEquals(-1, SharedPreferenceUtil.getIntFromSP(context, OWNER));
        Intent lock = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(ActivationNormalActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("type_activation_check", 0));

        // With nobody signed in, the flag is still 0 right after the call and only becomes -1
        // later. The poll therefore idles the main looper on every round until the delayed verdict
        // lands.
        CloudAccountManager.signOut();
        SharedPreferenceUtil.setIntFromSP(context, OWNER, 0);
        reboot.startActivationEnhance();
        idle();
        assertEquals(0, SharedPreferenceUtil.getIntFromSP(context, OWNER));
        PhoneFinderTestEnv.waitFor(() -> {
            idle();
            return SharedPreferenceUtil.getIntFromSP(context, OWNER) == -1;
        });
        assertEquals(ActivationNormalActivity.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("startActivationEnhance", "startActivationEnhance", "startActivationEnhance"),
                completed);
    }
}
