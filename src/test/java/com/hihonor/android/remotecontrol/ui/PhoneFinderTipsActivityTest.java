/*
 * Drives PhoneFinderTipsActivity under Robolectric against a PhoneFinderServer that setUp obtains
 * from PhoneFinderTestEnv and tearDown stops. Tests open the page with open and tap its buttons
 * with click; both drain the main looper before any assert. Sign-in and password acceptance are
 * static CloudAccountManager state, and the tests flip that state between steps. The assertions
 * cover the page's views, toasts, started intents, the stored finder switch and which devices the
 * server marks active.
 */
package com.hihonor.android.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.UserManager;
import android.widget.Button;
import android.widget.TextView;

import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneFinderTipsActivityTest {
    private Context context;

    /**
     * Server handle from PhoneFinderTestEnv.setUp, used to check whether a device ID has been
     * marked active.
     */
    private PhoneFinderServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = PhoneFinderTestEnv.setUp(context);
        // Every test starts with passwords accepted; the first test turns this off only to reach
        // the wrong-password branch.
        CloudAccountManager.setPasswordAccepted(true);
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that already stopped the server to bind its own
        // socket.
        PhoneFinderServer.stop();
    }

    private static PhoneFinderTipsActivity open(Intent intent) {
        // setup() runs create, start, resume and visible; idling afterwards lets work posted
        // during those steps, such as a redirect or a dialog, run before the caller inspects the
        // page.
        PhoneFinderTipsActivity page = Robolectric.buildActivity(PhoneFinderTipsActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock, unlike idleFor
        // in click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user's tap, past the fast-click guard.
     */
    private static void click(PhoneFinderTipsActivity page, int id) {
        // Advancing the looper clock by a second before each tap keeps two taps in a row from
        // falling inside the guard's window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void startNowChecksPasswordOpensPhoneFinderAndFinishesOnResult() throws Exception {
        PhoneFinderTipsActivity page = open(new Intent());
        assertEquals(context.getString(R.string.pf_tips_detail_magic_5),
                ((TextView) page.findViewById(R.id.pf_tips_item1)).getText().toString());
        assertEquals(context.getString(R.string.open_cloud_tips),
                ((TextView) page.findViewById(R.id.guide_open_tips)).getText().toString());
        // the user signs in while the page shows
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));

        // A refused password must leave the button enabled with its normal label, show the
        // wrong-password toast and keep the page open.
        CloudAccountManager.setPasswordAccepted(false);
        click(page, R.id.start_now_region);
        Button startNow = page.findViewById(R.id.start_now_region);
        assertTrue(startNow.isEnabled());
        assertEquals(context.getString(R.string.pf_tips_start_now), startNow.getText().toString());
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        CloudAccountManager.setPasswordAccepted(true);
        click(page, R.id.start_now_region);
        // The button is disabled as soon as the accepted tap is handled, before the server has
        // answered.
        assertFalse(startNow.isEnabled());
        // The open request completes off the main thread, so the looper is drained repeatedly
        // until its result finishes the page.
        PhoneFinderTestEnv.waitFor(() -> {
            idle();
            return page.isFinishing();
        });
        // Success shows both locally, as the stored finder switch, and on the server, as dev-1001
        // being active.
        assertTrue(AntiTheftDataManager.getPhoneFinderSwitch(context));
        assertTrue(server.isActive("dev-1001"));
    }

    @Test
    public void resultFinishesTheNewPageWhenAnEarlierPageClosedWhileOpening() throws Exception {
        // The running server is stopped so that a plain ServerSocket can bind the host and port
        // from the configured server URL.
        PhoneFinderServer.stop();
        URI url = URI.create(EnvConfigManager.getEnvConfig("phonefinder_server_url"));
        PhoneFinderTipsActivity page;
        // a server that takes the opens and answers none until it goes away
        try (ServerSocket silent = new ServerSocket()) {
            // Reuse lets the bind succeed right after the stopped server released the port.
            silent.setReuseAddress(true);
            silent.bind(new InetSocketAddress(url.getHost(), url.getPort()));
            // The first page is built through its controller so it can be torn down by hand while
            // its request is still unanswered.
            ActivityController<PhoneFinderTipsActivity> closed = Robolectric.buildActivity(PhoneFinderTipsActivity.class);
            closed.setup();
            idle();
            // as in the test above, the user signs in while each page shows
            CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
            click(closed.get(), R.id.start_now_region);
            // Destroying this page and signing out leaves its open request pending with no page to
            // report to.
            closed.pause().stop().destroy();
            CloudAccountManager.signOut();
            page = open(new Intent());
            CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
            click(page, R.id.start_now_region);
        }
        // Leaving the try closes the socket, which never called accept, so both pending requests
        // end; the result must then finish the new page, not only the destroyed one.
        PhoneFinderTestEnv.awaitBackgroundWork();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void guideOpenStartsTransitionAndLaterFinishes() {
        // The caller's from extra must reach TransitionActivity unchanged.
        PhoneFinderTipsActivity page = open(new Intent().putExtra("from", "com.android.settings"));
        click(page, R.id.guide_open_pf);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.android.settings", started.getStringExtra("from"));

        PhoneFinderTipsActivity other = open(new Intent());
        click(other, R.id.open_in_setting_later);
        assertTrue(other.isFinishing());
    }

    @Test
    public void privacyUserSeesDialogAndSignedInUserWithSwitchOnGoesToMainPage() {
        // A managed profile sends the page down its privacy path, which shows a dialog; confirming
        // the dialog finishes the page.
        shadowOf((UserManager) context.getSystemService(Context.USER_SERVICE)).setManagedProfile(true);
        PhoneFinderTipsActivity privacyPage = open(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(privacyPage.isFinishing());
        // Reset so that the second half runs as an ordinary user.
        shadowOf((UserManager) context.getSystemService(Context.USER_SERVICE)).setManagedProfile(false);

        // A signed-in user whose switch is already on skips the tips: the page starts
        // PhoneFinderActivity and finishes.
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        AntiTheftDataManager.setPhoneFinderSwitch(true, context);
        PhoneFinderTipsActivity page = open(new Intent());
        assertEquals(PhoneFinderActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
