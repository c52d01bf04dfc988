/*
 * Carries out a remote delete-device command. It turns off the phone finder switch, SIM info and
 * shutdown verification, and re-enables the settings suggestion activity. It then announces the
 * deletion by an in-app local broadcast and by a permission-guarded system broadcast, queues a
 * background task that clears phone finder data, and reports success.
 */
package com.hihonor.android.remotecontrol.devicedel;

import android.content.Context;
import android.content.Intent;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderManager;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.controller.ControlObject;
import com.hihonor.android.remotecontrol.controller.cmd.PushCmdParser;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.util.SettingsSuggestUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Delete device
 */
public class DeviceDel extends ControlObject {
    private static final String TAG = "DeviceDel";

    public DeviceDel(PushCmdParser pushCmdParser, Context context) {
        super(pushCmdParser, context);
    }

    /**
     * handle control cmd
     */
    @Override
    public void handleControlCmd() {
        FinderLogger.d(TAG, "handleControlCmd");
        AntiTheftDataManager.setPhoneFinderSwitch(false, mContext);
        AccountHelper.closeSimInfo(mContext);
        BaseCommonUtil.setShutdownVerifyEnable(this.mContext, false);
        SettingsSuggestUtil.setSuggestActivityEnabled(this.mContext);
        Intent deviceDelIntent = new Intent("com.hihonor.android.cloud.intent.PHONEFINDER_DEVICE_DEL");
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(deviceDelIntent);
        sendDeviceDelResultByAction();
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() {
                PhoneFinderManager.getInstance().clearPhoneFinder(DeviceDel.this.mContext, false);
            }
        }, false);
        // Success is set unconditionally right after queuing, so it does not wait for or reflect
        // the outcome of the clear task.
        mResult = ControlConstants.RESULT_CODE_SUCCESS;
        handleControlResult(null);
    }

    private void sendDeviceDelResultByAction() {
        // Only receivers holding the named permission get this broadcast. Its result extra is
        // always false.
        Intent actionIntent = new Intent("com.hihonor.android.remotecontrol.intent.PHONEFINDER_RESULT");
        actionIntent.putExtra("phonefinder_result", false);
        mContext.sendBroadcast(actionIntent, "com.hihonor.remotocontrol.permission.REMOTECALL");
    }
}
