/*
 * Opens the phone finder pages in Robolectric and checks the main page's state text, that it
 * finishes the pages opened before it, and where its switch and About menu lead. open builds an
 * activity through setup and drains the main looper. Started services and activities are only
 * recorded, so the tests launch them by hand with PhoneFinderTestEnv.startResolvedService and
 * openResolved.
 */
package com.hihonor.android.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Switch;
import android.widget.TextView;

import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.ui.activation.AboutActivity;
import com.hihonor.android.remotecontrol.ui.activation.CheckPwdActivity;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneFinderActivityTest {
    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup takes the activity through create, start and resume, and the idle afterwards runs
        // work those steps posted.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mainPageShowsStateAndClosesThePagesBeforeIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneFinderTestEnv.setUp(context);
        // The tips page is opened before sign-in; it is checked later to have been finished by the
        // main page.
        PhoneFinderTipsActivity tips = open(PhoneFinderTipsActivity.class, new Intent());
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        // After sign-in, the transition page starts the intent for the main page, which is
        // captured and used to open it.
        TransitionActivity transition = open(TransitionActivity.class, new Intent());
        Intent toMain = shadowOf(transition).getNextStartedActivity();
        // the main page's create time must come after the tips page's
        Thread.sleep(5);

        PhoneFinderActivity main = open(PhoneFinderActivity.class, toMain);
        assertEquals(context.getString(R.string.phonefinder_off_tips),
                ((TextView) main.findViewById(R.id.pf_main_state)).getText().toString());
        // Opening the main page finishes both earlier pages, while the main page itself stays
        // open.
        assertTrue(tips.isFinishing());
        assertTrue(transition.isFinishing());
        assertFalse(main.isFinishing());

        // With the switch already on, a newly opened main page shows the "on" text.
        AntiTheftDataManager.setPhoneFinderSwitch(true, context);
        PhoneFinderActivity mainOn = open(PhoneFinderActivity.class, new Intent());
        assertEquals(context.getString(R.string.phonefinder_on_tips),
                ((TextView) mainOn.findViewById(R.id.pf_main_state)).getText().toString());
    }

    /**
     * Opens the page that the intent resolves to through the package manager, as on a device.
     */
    private static Activity openResolved(Intent intent) throws ClassNotFoundException {
        // Flags 0 match the intent against the declared activities, and the matched class is
        // loaded by name so the result is the real page type.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return open(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), intent);
    }

    @Test
    public void switchTurnsTheFinderOnAndOffAndAboutOpensTheAboutPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneFinderServer server = PhoneFinderTestEnv.setUp(context);
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        PhoneFinderActivity main = open(PhoneFinderActivity.class, new Intent());
        Switch toggle = main.findViewById(R.id.pf_main_switch);
        TextView state = main.findViewById(R.id.pf_main_state);
        assertFalse(toggle.isChecked());

        // The click starts a service rather than changing state in place; the test runs it, then
        // advances the looper 100 ms per poll until the state text turns to "on".
        toggle.performClick();
        PhoneFinderTestEnv.startResolvedService(context, shadowOf(main).getNextStartedService());
        PhoneFinderTestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return context.getString(R.string.phonefinder_on_tips).equals(state.getText().toString());
        });
        assertTrue(server.isActive("dev-1001"));
        assertTrue(toggle.isChecked());

        // Turning the finder off opens CheckPwdActivity instead of switching off directly.
        toggle.performClick();
        assertTrue(openResolved(shadowOf(main).getNextStartedActivity()) instanceof CheckPwdActivity);

        RoboMenu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        // The About entry is the first menu item, and selecting it is handled by the page.
        MenuItem about = menu.getItem(0);
        assertEquals(context.getString(R.string.setting_about), about.getTitle().toString());
        assertTrue(main.onOptionsItemSelected(about));
        assertTrue(openResolved(shadowOf(main).getNextStartedActivity()) instanceof AboutActivity);
    }
}
