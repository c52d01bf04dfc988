/*
 * Robolectric tests drive AccountManager and HisyncAccountManager while the test signs a
 * CloudAccount in and out through CloudAccountManager, then run the main looper so posted results
 * arrive. Every answer from getAccountInfo goes through the shared recorder into answers as
 * "failed <code>" or "success <code>", so a test compares the whole sequence of calls at once.
 * setUp clears the static AccountSetting instance by reflection and signs out, so each test starts
 * with no signed-in or cached account. The tests cover login checks, binding the fetched account
 * when the phone finder switch turns on, a failed fetch after a cached login, and delivery of a
 * refreshed account to handlers.
 */
package com.hihonor.android.remotecontrol.util.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hihonor.account.AccountApplication;
import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.account.login.HisyncAccountManager;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private Context context;

    /**
     * Filled in callback order; JUnit builds a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Keeps only the code of each answer, so a failure and a success with the same number still
     * differ by their prefix.
     */
    private final AccountManager.Callback recorder = new AccountManager.Callback() {
        @Override
        public void onFailed(String errorCode, String errorReason) {
            answers.add("failed " + errorCode);
        }

        @Override
        public void onSuccess(int errorCode, String errorReason) {
            answers.add("success " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Waits for pending background work before the shared account state below is reset.
        PhoneFinderTestEnv.awaitBackgroundWork();
        context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        AccountApplication.getInstance().initContext(context);
        // Clears the static setting field so the next AccountSetting.getInstance() does not hand
        // back the instance an earlier test filled with a user ID.
        Field setting = AccountSetting.class.getDeclaredField("setting");
        setting.setAccessible(true);
        setting.set(null, null);
        CloudAccountManager.signOut();
    }

    /**
     * Only the user ID varies between accounts; device ID, service token and account name are
     * fixed.
     */
    private static CloudAccount account(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("deviceId", "dev-1");
        bundle.putString("serviceToken", "st-1");
        bundle.putString("accountName", "user@example.com");
        return new CloudAccount(bundle);
    }

    /**
     * Results of getAccountInfo and isHwIdLogin that are posted to the main looper are delivered
     * only once this runs.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInCheck() {
        List<Boolean> logins = new ArrayList<>();
        // The two checks bracket signIn, so the expected list is false for the first check and
        // true for the second.
        HisyncAccountManager.getInstance().isHwIdLogin(context, logins::add);
        CloudAccountManager.signIn(account("1001"));
        HisyncAccountManager.getInstance().isHwIdLogin(context, logins::add);
        idle();
        assertEquals(List.of(false, true), logins);

        CloudAccountManager.signOut();
        // With nobody signed in the fetch fails with code 202.
        AccountManager.getInstance().getAccountInfo(context, recorder);
        idle();
        assertEquals(List.of("failed 202"), answers);
    }

    @Test
    public void switchOnBindsFetchedAccountInAntiTheftAndOffUnbinds() {
        CloudAccountManager.signIn(account("1001"));
        AccountManager.getInstance().getAccountInfo(context, recorder);
        idle();
        assertEquals(List.of("success 0"), answers);
        // A successful fetch stores the fetched user ID in AccountSetting.
        assertEquals("1001", AccountSetting.getInstance().getUserID());

        AntiTheftDataManager.setPhoneFinderSwitch(true, context);
        assertTrue(AntiTheftInf.getEnable());
        // Turning the switch on copies the signed-in user 1001 into the anti-theft account data,
        // so the check against AccountSetting passes.
        assertEquals("1001", AccountDataWriter.readAccountInfoFromAntiTheft(context).getUserID4RC());
        assertTrue(AntiTheftDataManager.getPhonefinderSwitchCheckUid(context));

        // the signed-in user changes: the switch stays on but the bound account is not theirs
        AccountSetting.getInstance().clearAccountSP();
        AccountSetting.getInstance().setUserID("2002");
        // 2002 no longer matches the bound 1001, so the check fails although the switch is still
        // on.
        assertFalse(AntiTheftDataManager.getPhonefinderSwitchCheckUid(context));

        AntiTheftDataManager.setPhoneFinderSwitch(false, context);
        assertFalse(AntiTheftInf.getEnable());
        // Turning the switch off clears the bound user ID to an empty string.
        assertEquals("", AccountDataWriter.readAccountInfoFromAntiTheft(context).getUserID4RC());
    }

    @Test
    public void serviceErrorWithCachedLoginIsPassedOnAsItsCode() {
        CloudAccountManager.signIn(account("1001"));
        AccountManager.getInstance().getAccountInfo(context, recorder);
        idle();
        // The first fetch cached the login, so when the next request fails the error is reported
        // through onSuccess with code 3002 instead of onFailed.
        CloudAccountManager.cancelNextRequest();
        AccountManager.getInstance().getAccountInfo(context, recorder);
        idle();
        assertEquals(List.of("success 0", "success 3002"), answers);
    }

    @Test
    public void refreshedAccountReachesOnlyHandlersStillWaiting() {
        CloudAccountManager.signIn(account("1001"));
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Stores a copy, because the looper recycles the delivered message after
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        // The handler gets a message whose what is the given 4029 and whose obj is the fetched
        // CloudAccount.
        AccountManager.getInstance().updateAccountInfo(context, handler, 4029);
        idle();
        assertEquals(1, received.size());
        assertEquals(4029, received.get(0).what);
        assertEquals("1001", ((CloudAccount) received.get(0).obj).getUserId());

        AccountManager.getInstance().updateAccountInfo(context, handler, 4029);
        // Removing the handler before the looper runs means the second refresh is never delivered,
        // so the count stays at one.
        UpdateAccountHandlerHelper.getInstance().removeHandler(handler);
        idle();
        assertEquals(1, received.size());
    }
}
