/*
 * A push message service that handles two things. Message handling runs first: it parses each data
 * payload as JSON and republishes its "hps" string as a local broadcast, so only receivers inside
 * this app's process get it. Token handling is the second: on a token refresh, it works on a
 * CloudTaskManager task and starts the app's registration service with the new token. It does so
 * only when the token differs from the cached one and the phone finder switch check passes.
 */
package com.hihonor.android.remotecontrol.service;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.base.ICCache;
import com.hihonor.base.task.frame.CloudTaskManager;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.hihonor.report.bi.OpenMainServiceAnalyticsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReceiverPushService extends HonorMessageService {
    private static final String TAG = "ReceiverPushService";

    @Override
    public void onCreate() {
        super.onCreate();
        FinderLogger.i(TAG, "onCreate");
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        super.onMessageReceived(honorPushDataMsg);
        FinderLogger.i(TAG, "onMessageReceived");
        if (honorPushDataMsg != null) {
            FinderLogger.d(TAG, "Received message msgId: " + honorPushDataMsg.getMsgId() + "\n content: " + honorPushDataMsg.getData());
            // Null or empty payloads are skipped silently after logging.
            if (!TextUtils.isEmpty(honorPushDataMsg.getData())) {
                try {
                    JSONObject jsonObject = new JSONObject(honorPushDataMsg.getData());
                    Intent intent = new Intent();
                    intent.setAction("com.hihonor.hidisk.remotecontrol.intent.push.message");
                    // A payload without an "hps" key throws JSONException, so nothing is broadcast
                    // for it.
                    intent.putExtra("msg_data", jsonObject.getString("hps"));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } catch (JSONException e) {
                    FinderLogger.e(TAG, "onMessageReceived:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FinderLogger.i(TAG, "onNewToken");
        // Queued on CloudTaskManager so that the shared-preference read and the switch check run
        // off the calling thread.
        CloudTaskManager.getInstance().execute(new ICCache() {
            @Override
            public void call() throws CException {
                if (!TextUtils.isEmpty(token)) {
                    String pushToken = SharedPreferenceUtil.getPushToken(getApplicationContext());
                    FinderLogger.d(TAG, "onNewToken-->cached pushToken empty: " + TextUtils.isEmpty(pushToken));
                    // An unchanged token or a switch check that fails leaves registration
                    // untouched.
                    if (!token.equals(pushToken) && AntiTheftDataManager.getPhonefinderSwitchCheckUid(getApplicationContext())) {
                        try {
                            Intent hiHonorSafeIntent = new HiHonorSafeIntent("com.hihonor.remotecontrol.intent.action.REGISTRATION");
                            hiHonorSafeIntent.putExtra("push_token", token);
                            // Restricting the intent to this package keeps the registration
                            // request inside the app.
                            hiHonorSafeIntent.setPackage(getApplicationContext().getPackageName());
                            getApplicationContext().startService(hiHonorSafeIntent);
                        } catch (IllegalStateException e) {
                            FinderLogger.e(TAG, "exception:" + e.getMessage());
                            OpenMainServiceAnalyticsReporter.getInstance().onException("ReceiverPushService_onNewToken", e);
                        }
                    }
                }
            }
        }, false);
    }
}
