/*
 * Checks TransitionActivity in its two modes. By default, a signed-in user is forwarded to
 * PhoneFinderActivity. With onlyLoginFlag, the page finishes with a result code. open runs the
 * full lifecycle and drains the main looper, so any start or finish posted during creation is
 * recorded before the asserts read it.
 */
package com.hihonor.android.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TransitionActivityTest {
    @Before
    public void setUp() throws Exception {
        PhoneFinderTestEnv.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    private static TransitionActivity open(Intent intent) {
        TransitionActivity page = Robolectric.buildActivity(TransitionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void signedInOpensMainPageWithCallerElseStaysOpen() {
        TransitionActivity waiting = open(new Intent().putExtra("from", "com.android.settings"));
        // With no account signed in, the page starts nothing and stays open, waiting.
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertFalse(waiting.isFinishing());

        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        TransitionActivity page = open(new Intent().putExtra("from", "com.android.settings"));
        // The forwarded intent names TransitionActivity as its from and keeps the caller's from
        // under ORIGINAL_FROM.
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(PhoneFinderActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("TransitionActivity", main.getStringExtra("from"));
        assertEquals("com.android.settings", main.getStringExtra(TransitionActivity.ORIGINAL_FROM));
    }

    @Test
    public void onlyLoginModeReturnsLoginOrCancel() throws ReflectiveOperationException {
        // The same intent serves all three cases; only the static account state changes between
        // them.
        Intent onlyLogin = new Intent().putExtra("onlyLoginFlag", true);
        CloudAccountManager.signIn(PhoneFinderTestEnv.account("1001"));
        TransitionActivity loggedIn = open(onlyLogin);
        assertTrue(loggedIn.isFinishing());
        // An account already signed in finishes the page at once with result 123.
        assertEquals(123, shadowOf(loggedIn).getResultCode());

        // The next account request ends as canceled, which the page reports as result 402.
        CloudAccountManager.cancelNextRequest();
        TransitionActivity canceled = open(onlyLogin);
        assertTrue(canceled.isFinishing());
        assertEquals(402, shadowOf(canceled).getResultCode());

        // the account request fails with 402 itself
        TransitionActivity refused = Robolectric.buildActivity(TransitionActivity.class, onlyLogin).setup().get();
        // The page's private login callback is read by reflection so that an error can be
        // delivered straight to it.
        Field handler = TransitionActivity.class.getDeclaredField("mLoginHandle");
        handler.setAccessible(true);
        ((LoginHandler) handler.get(refused)).onError(new ErrorStatus(402, "refused"));
        // An error status of 402 ends the page with the same 402 result as a cancel.
        assertTrue(refused.isFinishing());
        assertEquals(402, shadowOf(refused).getResultCode());
    }
}
