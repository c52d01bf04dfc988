package com.hihonor.android.remotecontrol.registration;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.base.ICCache;
import com.hihonor.base.task.frame.CloudTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the push token. On the REGISTRATION action (started by ReceiverPushService with the new
 * token in extra push_token) it sends the token with the device id to the phone finder server and,
 * once the server has taken it, stores it as the cached push token; a token the server did not
 * take stays uncached, so the next time the push channel hands it over it is sent again.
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
            public void call() throws CException {
                try {
                    JSONObject body = new JSONObject()
                            .put(ControlConstants.Json.KEY_DEVICEID, AccountHelper.getAccountInfo(context).getDeviceID())
                            .put(ControlConstants.Json.KEY_PUSHTOKEN, token);
                    int resultCode = PhoneFinderServerClient.post(context, ControlConstants.Url.URL_CLIENT_REFRESH_DT, body)
                            .optInt(ControlConstants.STR_RESULT_CODE, ControlConstants.RESULT_CODE_UNKNOWNERROR);
                    FinderLogger.i(TAG, "push token sent, resultCode " + resultCode);
                    if (resultCode == ControlConstants.RESULT_CODE_SUCCESS) {
                        SharedPreferenceUtil.setPushToken(context, token);
                    }
                } catch (JSONException e) {
                    FinderLogger.e(TAG, "registerPushToken JSONException");
                } finally {
                    stopSelf(startId);
                }
            }
        });
    }
}
