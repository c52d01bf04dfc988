/*
 * Tests ActivationAppealActivity, which queries the server for the device's status and shows
 * either the device's unbind code or an error with a retry button. setUp binds owner-1 to
 * dev-appeal in anti-theft storage and starts a reset server. open creates the page and checks its
 * loading state before any answer can arrive. waitUntil drains the main looper until the answer is
 * shown. The server's list of requests received on PATH is used to count queries and to read the
 * device ID each one carried.
 */
package com.hihonor.android.remotecontrol.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActivationAppealActivityTest {
    /**
     * Path of the device status query, used to pick this query's requests out of everything the
     * server received.
     */
    private static final String PATH = ControlConstants.Url.URL_QUERY_DEVICE_STATUS;

    private static final String DEVICE_ID = "dev-appeal";

    private PhoneFinderServer server;

    private ActivityController<ActivationAppealActivity> controller;

    private ActivationAppealActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        // Lets background work left by an earlier test finish before the shared state below is
        // replaced.
        PhoneFinderTestEnv.awaitBackgroundWork();
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        server = PhoneFinderServer.start(EnvConfigManager.getEnvConfig("phonefinder_server_url"));
        // Resetting keeps received(PATH) limited to this test's queries, so index 0 and the count
        // of 2 hold.
        server.reset();
        AccountInfo bound = new AccountInfo();
        bound.setUserID("owner-1");
        bound.setDeviceID(DEVICE_ID);
        bound.setAccountName("owner@example.com");
        // The bound account supplies the device ID that the page sends in its query.
        AccountDataWriter.writeAccountInfoToAntiTheft(context, bound);
    }

    @After
    public void tearDown() {
        // Null if the test stopped before open assigned it.
        if (controller != null) {
            controller.destroy();
        }
        PhoneFinderServer.stop();
        // Removes the binding so that the next test writes its own.
        AntiTheftInf.clearAccountData();
    }

    @Test
    public void showsTheDevicesUnbindCodeAndTheServerFailureOnRetry() throws Exception {
        open();
        waitUntil(() -> view(R.id.activation_main).getVisibility() == View.VISIBLE);
        // The shown code must equal the server's unbind code for this device, and the first query
        // must have carried the bound device ID.
        assertEquals(PhoneFinderServer.unbindCode(DEVICE_ID), text(R.id.activation_unbandingcode));
        assertEquals(DEVICE_ID, server.received(PATH).get(0).optString(ControlConstants.Json.KEY_DEVICEID));

        // the device is no longer bound here: the query without a device ID is refused
        AntiTheftInf.clearAccountData();
        // Retry puts the page back into loading; the second answer arrives only through the
        // looper.
        view(R.id.activation_retry).performClick();
        assertEquals(View.VISIBLE, view(R.id.activation_progressbar).getVisibility());
        waitUntil(() -> view(R.id.activation_error).getVisibility() == View.VISIBLE);
        // A server failure shows the connect-failure text on the retry button and hides the
        // network-settings button, which the no-network case shows.
        assertEquals(activity.getString(R.string.connect_server_fail_msg1), text(R.id.activation_retry));
        assertEquals(View.GONE, view(R.id.goto_set_network).getVisibility());
        // One query from opening and one from retry.
        assertEquals(2, server.received(PATH).size());
    }

    @Test
    public void withoutNetworkOffersNetworkSettingsWithTheFrpToken() throws Exception {
        // With no active network the page reports the network error without querying, as the empty
        // received list confirms.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
            .setActiveNetworkInfo(null);
        open();
        waitUntil(() -> view(R.id.activation_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.unbanding_net_invalued), text(R.id.activation_retry));
        assertEquals(View.VISIBLE, view(R.id.goto_set_network).getVisibility());
        assertTrue(server.received(PATH).isEmpty());

        // The network-settings button opens wireless settings and passes on the FRP token the page
        // was opened with.
        view(R.id.goto_set_network).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.WIRELESS_SETTINGS", settings.getAction());
        assertEquals("token-1", settings.getStringExtra(ControlConstants.FRP_TOKEN));
    }

    /**
     * Opens the page and checks it is loading before any answer can reach it (answers come through
     * the main looper, which create() does not run).
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationAppealActivity.class)
            .putExtra(ControlConstants.FRP_TOKEN, "token-1");
        controller = Robolectric.buildActivity(ActivationAppealActivity.class, intent).create();
        activity = controller.get();
        assertEquals(View.VISIBLE, view(R.id.activation_progressbar).getVisibility());
        assertEquals(View.GONE, view(R.id.activation_main).getVisibility());
        // The remaining lifecycle steps are run by hand rather than through setup(), so that the
        // asserts above fall between create and start.
        controller.start().postCreate(null).resume().visible();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Runs the main looper until done holds, for at most 5 s (the query runs on a real thread).
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round drains the main looper first, so answers posted from the query thread are
        // handled before done is checked.
        PhoneFinderTestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return done.getAsBoolean();
        });
    }
}
