package com.hihonor.android.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneFinderActivityTest {
    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mainPageShowsStateAndClosesThePagesBeforeIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneFinderTestEnv.setUp(context);
        PhoneFinderTipsActivity tips = open(PhoneFinderTipsActivity.class, new Intent());
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        TransitionActivity transition = open(TransitionActivity.class, new Intent());
        Intent toMain = shadowOf(transition).getNextStartedActivity();
        // the main page's create time must come after the tips page's
        Thread.sleep(5);

        PhoneFinderActivity main = open(PhoneFinderActivity.class, toMain);
        assertEquals(context.getString(R.string.phonefinder_off_tips),
                ((TextView) main.findViewById(R.id.pf_main_state)).getText().toString());
        assertTrue(tips.isFinishing());
        assertTrue(transition.isFinishing());
        assertFalse(main.isFinishing());

        AntiTheftDataManager.setPhoneFinderSwitch(true, context);
        PhoneFinderActivity mainOn = open(PhoneFinderActivity.class, new Intent());
        assertEquals(context.getString(R.string.phonefinder_on_tips),
                ((TextView) mainOn.findViewById(R.id.pf_main_state)).getText().toString());
    }
}
