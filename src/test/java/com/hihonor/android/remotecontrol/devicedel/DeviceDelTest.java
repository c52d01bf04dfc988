package com.hihonor.android.remotecontrol.devicedel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.controller.cmd.PushCmdParser;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceDelTest {
    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    @Test
    public void deleteCommandTurnsPhoneFinderOffAndReportsSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneFinderServer server = PhoneFinderTestEnv.setUp(context);
        AccountSetting.getInstance().saveAccountSp(PhoneFinderTestEnv.account("1001"));
        PhoneFinder.openPhoneFinderInBack(context, false, false);
        PhoneFinderTestEnv.waitFor(() -> AntiTheftDataManager.getPhoneFinderSwitch(context));
        List<String> localActions = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                localActions.add(intent.getAction());
            }
        }, new IntentFilter(ControlConstants.Action.ACTION_PHONEFINDER_DEVICE_DEL));

        JSONObject pushed = new JSONObject().put(ControlConstants.Json.KEY_CMD,
                ControlConstants.BaseEventLogParam.CMD_DEL_DEVICE).put(ControlConstants.Json.KEY_SESSIONID, "s1");
        new DeviceDel(new PushCmdParser(pushed), context).handleControlCmd();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AntiTheftDataManager.getPhoneFinderSwitch(context));
        assertFalse(AntiTheftInf.getEnable());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context,
                        "com.hihonor.android.remotecontrol.ui.PhoneFinderSuggestActivity")));
        assertEquals(List.of(ControlConstants.Action.ACTION_PHONEFINDER_DEVICE_DEL), localActions);
        Intent result = shadowOf((Application) context).getBroadcastIntents().get(0);
        assertEquals(ControlConstants.Action.ACTION_PHONEFINDER_RESULT, result.getAction());
        assertFalse(result.getBooleanExtra(ControlConstants.PHONEFINDER_RESULT, true));

        String report = ControlConstants.Url.URL_RETURN_RESULT_PREFIX;
        PhoneFinderTestEnv.waitFor(() -> server.received(report).size() == 1
                && AccountHelper.getAccountInfo(context).getDeviceID().isEmpty());
        JSONObject body = server.received(report).get(0);
        assertEquals(ControlConstants.BaseEventLogParam.CMD_DEL_DEVICE, body.getString(ControlConstants.Json.KEY_CMD));
        assertEquals("dev-1001", body.getString(ControlConstants.Json.KEY_DEVICEID));
        assertEquals(ControlConstants.RESULT_CODE_SUCCESS, body.getInt(ControlConstants.Json.KEY_RESULT));
    }
}
