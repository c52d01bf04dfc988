/*
 * Checks AccountSetting against its "account_info" shared preferences under Robolectric. It covers
 * saving an account and reading it back, that the stored values differ from the plain ones,
 * clearing, stored values that do not decrypt, and the key store being switched off. Each test
 * resets the singleton by reflection, so that reads go through the preferences and not through
 * values kept in memory.
 */
package com.hihonor.account.hwid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.hihonor.account.AccountApplication;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.cloudservice.common.internal.CloudAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {
    private Context context;

    private SharedPreferences accountSp;

    @Before
    public void setUp() throws InterruptedException {
        // Lets background work from an earlier test end first, so it cannot write into this test's
        // app or preferences.
        PhoneFinderTestEnv.awaitBackgroundWork();
        context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        AccountApplication.getInstance().initContext(context);
        accountSp = context.getSharedPreferences("account_info", Context.MODE_PRIVATE);
    }

    /**
     * A new AccountSetting, as after a process restart: nothing cached in memory.
     */
    static AccountSetting fresh() throws ReflectiveOperationException {
        // Setting the static "setting" field to null makes the next getInstance build a new
        // instance, as a process restart would.
        Field setting = AccountSetting.class.getDeclaredField("setting");
        setting.setAccessible(true);
        setting.set(null, null);
        return AccountSetting.getInstance();
    }

    static CloudAccount account(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("deviceId", "dev-1");
        bundle.putString("deviceType", "0");
        bundle.putString("serviceToken", "st-1");
        bundle.putString("accountName", "user@example.com");
        bundle.putString("countryCode", "CN");
        bundle.putInt("siteId", 1);
        bundle.putString("accessToken", "at-1");
        bundle.putString("accountType", "1");
        return new CloudAccount(bundle);
    }

    @Test
    public void savedAccountReadsBackDecryptedUntilCleared() throws Exception {
        // The account is saved through one instance and read through another, so each getter below
        // must get its value from the preferences.
        fresh().saveAccountSp(account("1001"));
        AccountSetting setting = fresh();
        assertEquals("1001", setting.getUserID());
        assertEquals("dev-1", setting.getDeviceID());
        assertEquals("st-1", setting.getServiceToken());
        assertEquals("user@example.com", setting.getAccountName());
        assertEquals("CN", setting.getContryCode());
        assertEquals(1, setting.getSiteID());
        assertEquals("at-1", setting.getAccessToken());
        assertTrue(setting.isLogin());
        // The stored user id and service token differ from the plain values, while the getters
        // return the plain ones: the values are stored transformed and turned back on read.
        assertNotEquals("1001", accountSp.getString("user_id", null));
        assertNotEquals("st-1", accountSp.getString("service_token", null));
        setting.setServiceCountryCode("CN");

        // Clearing empties the whole preference file and resets the service country code to "",
        // and a new instance then reports no login.
        setting.clearAccountSP();
        assertTrue(accountSp.getAll().isEmpty());
        assertEquals("", setting.getServiceCountryCode());
        assertFalse(fresh().isLogin());
    }

    @Test
    public void undecryptableValuesAndUnavailableKeyStore() throws Exception {
        // Plain strings written straight into the preferences: the user id reads back as stored,
        // but the service token reads as "" and login is false.
        accountSp.edit().putString("user_id", "old-format-id").putString("service_token", "old-format-st").commit();
        AccountSetting setting = fresh();
        assertEquals("old-format-id", setting.getUserID());
        assertEquals("", setting.getServiceToken());
        assertFalse(setting.isLogin());
        // The failed token read is counted once under "st_decrypt_error" in the "boot_status"
        // preferences.
        assertEquals(1, context.getSharedPreferences("boot_status", Context.MODE_PRIVATE)
            .getInt("st_decrypt_error", 0));

        fresh().saveAccountSp(account("1001"));
        setting = fresh();
        // While the key store is marked unavailable, the token, device id and account name read as
        // null. Once the token has been read with the key store available, it stays "st-1" after
        // the key store is switched off again.
        setting.setKeyStoreAvailable(false);
        assertNull(setting.getServiceToken());
        assertNull(setting.getDeviceID());
        assertNull(setting.getAccountName());
        setting.setKeyStoreAvailable(true);
        assertEquals("st-1", setting.getServiceToken());
        setting.setKeyStoreAvailable(false);
        assertEquals("st-1", setting.getServiceToken());
    }
}
