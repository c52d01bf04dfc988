package com.hihonor.android.remotecontrol.registration;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.task.SwitchTokenWork;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.base.ICCache;
import com.hihonor.base.task.frame.CloudTaskManager;

/**
 * Registers the push token. On the REGISTRATION action (started by ReceiverPushService with the new
 * token in extra push_token) it stores the token as not yet reported (push_status FAIL) and has
 * SwitchTokenWork send it to the phone finder server; a send that fails is left to the next app
 * start's SwitchTokenWork.
 */
public class ControlService extends Service {
    private static final String TAG = "ControlService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HiHonorSafeIntent safeIntent = new HiHonorSafeIntent(intent);
        FinderLogger.i(TAG, "onStartCommand " + safeIntent.getAction());
        if (ControlConstants.Action.ACTION_PUSH_REGISTRATION.equals(safeIntent.getAction())) {
            registerPushToken(safeIntent.getStringExtra(ControlConstants.PUSH_TOKEN), startId);
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void registerPushToken(String token, int startId) {
        final Context context = getApplicationContext();
        CloudTaskManager.getInstance().execute(new ICCache() {
            @Override
            public void call() {
                try {
                    SharedPreferenceUtil.setPushToken(context, token);
                    SharedPreferenceUtil.setIntFromSP(context, SharedPreferenceUtil.PUSH_STATUS,
                            SharedPreferenceUtil.PUSH_STATUS_FAIL);
                    new SwitchTokenWork().call();
                } finally {
                    stopSelf(startId);
                }
            }
        });
    }
}
