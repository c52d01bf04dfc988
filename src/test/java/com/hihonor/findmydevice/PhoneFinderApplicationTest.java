/*
 * Robolectric tests of the application start, where the runner has already created
 * PhoneFinderApplication and run its onCreate before each test. They read the start's log lines
 * from ShadowLog, check the reports sent to the server after the analytics callbacks run, and on a
 * second start check that nothing is reported again. They also check the locale fallback for a
 * language the app lacks, and the one-time move of account values to encrypted storage.
 * PhoneFinderTestEnv.setUp returns a PhoneFinderServer that records request bodies by URL, and
 * tearDown stops it after each test.
 */
package com.hihonor.findmydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.commonlib.util.CommonUtil;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.bluetooth.weardevice.WearDeviceDisconnectReceiver;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.android.remotecontrol.util.control.ControlUtils;
import com.hihonor.base.security.hash.STUtils;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The app start: Robolectric creates PhoneFinderApplication from the manifest before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFinderApplicationTest {
    private final PhoneFinderApplication app = (PhoneFinderApplication) RuntimeEnvironment.getApplication();

    /**
     * Messages logged under the tag with the "FindMyDevice_" prefix, in logging order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag("FindMyDevice_" + tag).stream().map(item -> item.msg)
                .collect(Collectors.toList());
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    @Test
    public void startRunsEveryStepAndTheAnalyticsCallbacksReportOnce() throws Exception {
        // Only the safeInit lines, written as each start step finishes.
        List<String> steps = logs("PhoneFinderApplication").stream().filter(msg -> msg.startsWith("safeInit"))
                .collect(Collectors.toList());
        // 13 steps of onCreate and the 3 of the analytics callbacks
        assertEquals(16, steps.stream().filter(msg -> msg.startsWith("safeInit success: ")).count());
        // Equal to the success count, so every safeInit line reports success and none reports a
        // failure.
        assertEquals(16, steps.size());

        PhoneFinderServer server = PhoneFinderTestEnv.setUp(app);
        // Sets up what the reports carry: device ID dev-1, switch on, push token token-1 with push
        // status still at query, and one disconnected watch.
        AccountInfo info = new AccountInfo();
        info.setDeviceID("dev-1");
        AccountHelper.updateAccountInfoSelf(app, info, null);
        AntiTheftDataManager.setPhoneFinderSwitch(true, app);
        SharedPreferenceUtil.setPushToken(app, "token-1");
        SharedPreferenceUtil.setIntFromSP(app, SharedPreferenceUtil.PUSH_STATUS, SharedPreferenceUtil.PUSH_STATUS_QUERY);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The disconnect broadcast records the watch, whose MAC the location report later carries
        // as DeviceBtMac.
        new WearDeviceDisconnectReceiver().onReceive(app,
                new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, watch));

        // Runs the analytics callbacks; waitFor polls until the push status is OK and exactly one
        // location report and one client update have reached the server.
        CommonUtil.initUnloginHiAnalytics(app);
        PhoneFinderTestEnv.waitFor(() -> SharedPreferenceUtil.getIntFromSP(app, SharedPreferenceUtil.PUSH_STATUS)
                == SharedPreferenceUtil.PUSH_STATUS_OK
                && server.received(ControlConstants.Url.URL_CLIENT_ANCILLARY_DEVICE_LOCATION_REPORT).size() == 1
                && server.received(ControlConstants.Url.URL_CLIENT_UPDATE).size() == 1);
        // Joins device ID and push token of each refresh request, so one request with dev-1 and
        // token-1 yields the single entry "dev-1token-1".
        List<?> tokens = server.received(ControlConstants.Url.URL_CLIENT_REFRESH_DT).stream()
                .map(body -> body.optString(ControlConstants.Json.KEY_DEVICEID) + body.optString("pushToken"))
                .collect(Collectors.toList());
        assertEquals(List.of("dev-1token-1"), tokens);
        assertEquals("00:11:22:33:44:55", server.received(ControlConstants.Url.URL_CLIENT_ANCILLARY_DEVICE_LOCATION_REPORT)
                .get(0).getJSONArray(ControlConstants.Json.KEY_INFO).getJSONObject(0).getString("DeviceBtMac"));
        assertEquals(BuildConfig.VERSION_NAME, server.received(ControlConstants.Url.URL_CLIENT_UPDATE).get(0)
                .getString(ControlConstants.Json.KEY_VERSION));
        // The stored watch history is cleared once its report has been sent.
        PhoneFinderTestEnv.waitFor(() -> SharedPreferenceUtil.getStringFromSp(app, "wear_device_dis_his_list", null) == null);

        // the next start: the version and the token were reported already
        CommonUtil.initUnloginHiAnalytics(app);
        // The second run logs "version unchanged", and the counts staying at one show neither the
        // version nor the token was sent twice.
        PhoneFinderTestEnv.waitFor(() -> logs("ReportVersionChangeWorker").contains("version unchanged"));
        assertEquals(1, server.received(ControlConstants.Url.URL_CLIENT_UPDATE).size());
        assertEquals(1, server.received(ControlConstants.Url.URL_CLIENT_REFRESH_DT).size());
    }

    @Test
    @Config(qualifiers = "de")
    public void onlyAnUnsupportedSystemLanguageSwitchesTheAppToEnglish() {
        Robolectric.buildActivity(Activity.class).setup();
        // German is kept as the app language after an activity starts.
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        RuntimeEnvironment.setQualifiers("nl");
        Robolectric.buildActivity(Activity.class).create();
        // After the qualifiers change to Dutch, creating an activity switches the app
        // configuration to English.
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void encryptCodingRestoresPlainAccountValuesOnce() throws Exception {
        PhoneFinderTestEnv.setUp(app);
        // Plain user_id next to a device_id already encrypted with the key store, as stored before
        // the conversion.
        SharedPreferences accountSp = app.getSharedPreferences("account_info", Context.MODE_PRIVATE);
        accountSp.edit().clear().putString("user_id", "1001")
                .putString("device_id", STUtils.encryptByKeyStore("dev-1")).commit();
        AccountSetting setting = AccountSetting.getInstance();
        assertFalse(setting.hasUseEncryptCoding());
        ControlUtils.changeToEncryptCoding(app);
        assertTrue(setting.hasUseEncryptCoding());
        // The stored user_id is no longer the plain value, yet getUserID still returns 1001 and
        // the device ID still reads as dev-1.
        assertNotEquals("1001", accountSp.getString("user_id", null));
        assertEquals("1001", setting.getUserID());
        assertEquals("dev-1", setting.getDeviceID());
        // A key that was absent is not written by the conversion.
        assertNull(accountSp.getString("service_token", null));

        accountSp.edit().putString("user_id", "2002").commit();
        ControlUtils.changeToEncryptCoding(app);
        // With the flag already set, a second call converts nothing, so the plain 2002 stays as
        // written.
        assertEquals("2002", accountSp.getString("user_id", null));
    }
}
