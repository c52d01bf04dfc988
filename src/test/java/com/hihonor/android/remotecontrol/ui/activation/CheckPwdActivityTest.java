/*
 * Tests CheckPwdActivity, which shows a confirm dialog, asks for the password to be verified and
 * then logs the device off the server. Each outcome is read from the CLOSE_PHONEFINDERRESULT
 * broadcasts that the app sent, collected in order by results. A verified password gives 0, a
 * canceled check gives 1 and a missing network gives 2. Tests that close the finder first open it
 * for account 1001 through PhoneFinderTestEnv.
 */
package com.hihonor.android.remotecontrol.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CheckPwdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PhoneFinderServer server;

    @Before
    public void setUp() throws Exception {
        server = PhoneFinderTestEnv.setUp(app);
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    // no account bound in anti-theft: the confirm dialog, confirmed
    private CheckPwdActivity openAndConfirm() {
        // setupActivity does not leave the dialog ready to click; idling first lets the posted
        // dialog show.
        CheckPwdActivity activity = Robolectric.setupActivity(CheckPwdActivity.class);
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Integer> results() {
        // Keeps only broadcasts with the close action, in send order, and maps each to its result
        // extra; -1 marks one sent without a result.
        return shadowOf(app).getBroadcastIntents().stream()
            .filter(i -> "com.hihonor.remotecontrol.intent.action.CLOSE_PHONEFINDERRESULT".equals(i.getAction()))
            .map(i -> i.getIntExtra("result", -1)).collect(Collectors.toList());
    }

    // the owner's finder is on: the confirm dialog, confirmed, then the password accepted
    private CheckPwdActivity closeWithPassword() throws Exception {
        CheckPwdActivity activity = openAndConfirm();
        // The confirmed dialog starts the password check for a result; receiveResult returns
        // RESULT_OK to the page as if the check passed.
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.hihonor.id.ACTION_VERIFY_PASSWORD", check.getAction());
        shadowOf(activity).receiveResult(check, Activity.RESULT_OK, null);
        // The log-off request finishes off the main thread, so the looper is drained until the
        // page finishes.
        PhoneFinderTestEnv.waitFor(() -> {
            idle();
            return activity.isFinishing();
        });
        return activity;
    }

    @Test
    public void verifiedPasswordLogsOffAndReportsClosed() throws Exception {
        PhoneFinderTestEnv.openFinder(app, "1001");
        closeWithPassword();
        // get(1) is the second registration request the server received, the log-off, whose body
        // must carry active 0 and inactive type 5.
        JSONObject sent = server.received(ControlConstants.Url.URL_REGISTRATION_PREFIX).get(1);
        assertEquals(0, sent.getInt(ControlConstants.Json.KEY_ACTIVE));
        assertEquals(5, sent.getInt(ControlConstants.Json.KEY_IN_ACTIVE_TYPE));
        assertFalse(server.isActive("dev-1001"));
        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(app));
        assertEquals(List.of(0), results());
    }

    @Test
    public void refusedServiceTokenClosesAsAuthFailure() throws Exception {
        PhoneFinderTestEnv.openFinder(app, "1001");
        // With an empty service token, the switch is still turned off locally and the result is
        // still 0, so a refused log-off still reports closed.
        AccountSetting.getInstance().setServiceToken("");
        closeWithPassword();
        // the server refused the log-off (401) and still knows the device as active
        assertTrue(server.isActive("dev-1001"));
        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(app));
        assertEquals(List.of(0), results());
    }

    @Test
    public void noNetworkToastsCancelAndRefusedCheckReport() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network info is kept so that it can be restored for the second half.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CheckPwdActivity activity = openAndConfirm();
        assertEquals(app.getString(R.string.activate_error_network), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Without network, the confirm ends at once with a toast, a finish and result 2.
        assertEquals(List.of(2), results());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity = openAndConfirm();
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(check, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // Broadcasts from both halves stay in the list, so the canceled check shows as a 1 after
        // the earlier 2.
        assertEquals(List.of(2, 1), results());
    }
}
