/*
 * Tests ActivationNormalActivity opened for an activation check while owner-1 is bound as the
 * device's account. The page shows the bound account name, and its appeal entry starts
 * ActivationAppealActivity. Its sign-in button passes only when the signed-in user ID matches the
 * bound one. Passing sets IS_OWNER_PASSED to 1 and finishes the page; another user leaves the page
 * open and the flag at 0. tearDown signs out and clears the binding, since both outlive the test.
 */
package com.hihonor.android.remotecontrol.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationNormalActivityTest {
    @Test
    public void onlyTheOwnersSignInPassesAndAppealOpensTheAppealPage() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        AccountInfo bound = new AccountInfo();
        bound.setUserID("owner-1");
        bound.setDeviceID("dev-1");
        bound.setAccountName("owner@example.com");
        // Written before the page is built, so the bound name is already in the lock description
        // when setup returns.
        AccountDataWriter.writeAccountInfoToAntiTheft(context, bound);
        Intent intent = new Intent(context, ActivationNormalActivity.class).putExtra("type_activation_check", 1);
        ActivationNormalActivity activity = Robolectric.buildActivity(ActivationNormalActivity.class, intent)
            .setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.activation_lock_desc)).getText().toString()
            .contains("owner@example.com"));

        // The appeal entry is tried before any sign-in; it only starts the appeal page.
        activity.findViewById(R.id.activation_appeal_entry).performClick();
        assertEquals(ActivationAppealActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signInAndClick(activity, "other-2");
        assertFalse(activity.isFinishing());
        // The flag stays 0 after a mismatch, so a later pass is what sets it.
        assertEquals(0, SharedPreferenceUtil.getIntFromSP(context, SharedPreferenceUtil.IS_OWNER_PASSED));

        signInAndClick(activity, "owner-1");
        assertTrue(activity.isFinishing());
        assertEquals(1, SharedPreferenceUtil.getIntFromSP(context, SharedPreferenceUtil.IS_OWNER_PASSED));
    }

    @After
    public void tearDown() {
        CloudAccountManager.signOut();
        AntiTheftInf.clearAccountData();
    }

    /**
     * Signs in an account carrying only a userId, taps sign-in and drains the looper so the
     * check's outcome is applied before the caller asserts.
     */
    private static void signInAndClick(ActivationNormalActivity activity, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        CloudAccountManager.signIn(new CloudAccount(bundle));
        activity.findViewById(R.id.activation_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
