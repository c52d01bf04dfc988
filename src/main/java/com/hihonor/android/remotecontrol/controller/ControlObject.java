package com.hihonor.android.remotecontrol.controller;

import android.content.Context;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.cmd.PushCmdParser;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pushed command: a subclass carries it out in handleControlCmd, sets mResult and reports it
 * to the phone finder server with handleControlResult.
 */
public abstract class ControlObject {
    private static final String TAG = "ControlObject";

    protected Context mContext;

    protected int mResult = ControlConstants.RESULT_CODE_FAIL;

    private final PushCmdParser mPushCmdParser;

    /**
     * The device the command was sent to, taken when the command arrives, before handling it can
     * clear the stored account.
     */
    private final String mDeviceId;

    public ControlObject(PushCmdParser pushCmdParser, Context context) {
        mPushCmdParser = pushCmdParser;
        mContext = context;
        mDeviceId = AccountHelper.getAccountInfo(context).getDeviceID();
    }

    /**
     * Carries out the command.
     */
    public abstract void handleControlCmd();

    /**
     * Reports mResult for the command to the server in the background, with info (may be null)
     * as the command's extra information.
     */
    protected void handleControlResult(JSONObject info) {
        FinderLogger.i(TAG, "handleControlResult " + mPushCmdParser.getCmd() + " result " + mResult);
        final JSONObject body = new JSONObject();
        try {
            body.put(ControlConstants.Json.KEY_DEVICEID, mDeviceId)
                    .put(ControlConstants.Json.KEY_CMD, mPushCmdParser.getCmd())
                    .put(ControlConstants.Json.KEY_SESSIONID, mPushCmdParser.getSessionId())
                    .put(ControlConstants.Json.KEY_RESULT, mResult)
                    .put(ControlConstants.Json.KEY_INFO, info);
        } catch (JSONException e) {
            FinderLogger.e(TAG, "handleControlResult JSONException");
            return;
        }
        final Context context = mContext.getApplicationContext();
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() throws CException {
                JSONObject answer = PhoneFinderServerClient.post(context,
                        ControlConstants.Url.URL_RETURN_RESULT_PREFIX, body);
                FinderLogger.i(TAG, "result reported: " + answer.optInt(ControlConstants.STR_RESULT_CODE));
            }
        });
    }
}
