package com.hihonor.android.remotecontrol.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class FindDeviceProviderTest {
    private Context context;

    private PhoneFinderServer server;

    private FindDeviceProvider provider;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Starts from nobody signed in, an empty anti-theft store and a reset server.
        server = PhoneFinderTestEnv.setUp(context);
        provider = Robolectric.buildContentProvider(FindDeviceProvider.class).create().get();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts a fresh one.
        PhoneFinderServer.stop();
    }

    @Test
    public void callAnswersEachMethod() throws InterruptedException {
        // With the finder off and no account, the provider says the finder entry should be shown.
        assertTrue(provider.call("showPhoneFinder", null, null).getBoolean("isShow"));
        // A number stored with USER_LOCK_PHONE is what getPhoneNumber returns.
        SharedPreferenceUtil.writeLockInfoToFile(context, "13800000000", SharedPreferenceUtil.USER_LOCK_PHONE);
        assertEquals("13800000000", provider.call("getPhoneNumber", null, null).getString("number"));

        AccountSetting.getInstance().saveAccountSp(PhoneFinderTestEnv.account("1001"));
        // The saved account is 1001. Together, the calls for "2002" and "1001" send exactly one
        // registration, and the device made active is dev-1001, the saved account's.
        provider.call("openPhoneFinder", "2002", null);
        provider.call("openPhoneFinder", "1001", null);
        PhoneFinderTestEnv.waitFor(() -> AntiTheftDataManager.getPhoneFinderSwitch(context));
        assertEquals(1, server.received(ControlConstants.Url.URL_REGISTRATION_PREFIX).size());
        assertTrue(server.isActive("dev-1001"));
        // Once the finder is on, the entry is no longer shown and enableStatus reports true.
        assertFalse(provider.call("showPhoneFinder", null, null).getBoolean("isShow"));
        assertTrue(provider.call("queryEnableStatus", null, null).getBoolean("enableStatus"));

        // The recommendation bundle carries the title, the description (under the key
        // "bussinessDescription") and the same enable status.
        Bundle info = provider.call("queryRecommendInfo", null, null);
        assertEquals("Find My Device", info.getString("title"));
        assertEquals("Locate your device when it is lost", info.getString("bussinessDescription"));
        assertTrue(info.getBoolean("enableStatus"));

        assertTrue(provider.call("supportFinddevice", null, null).getBoolean("supportFinddevice"));
        // A CN product region turns support off; the default region reports support.
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        assertFalse(provider.call("supportFinddevice", null, null).getBoolean("supportFinddevice"));
        // An unknown method name gives back an empty bundle rather than failing.
        assertTrue(provider.call("noSuchMethod", null, null).isEmpty());
    }

    @Test
    public void activationEnhanceCheckOwnerOnDemoBuildStoresThreeAndExits() {
        // On a demo build the owner check answers 3, stores 3 under IS_OWNER_PASSED and kills its
        // own process.
        ShadowSystemProperties.override("ro.product.demo_version", "true");
        assertEquals(3, provider.call("activationEnhanceCheckOwner", null, null).getInt("is_owner_passed"));
        assertEquals(3, SharedPreferenceUtil.getIntFromSP(context, SharedPreferenceUtil.IS_OWNER_PASSED));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
