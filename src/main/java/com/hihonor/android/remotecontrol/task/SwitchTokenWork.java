/*
 * Claims the report by moving push_status from FAIL to QUERY under a shared lock, then posts the
 * token outside the lock and always writes a final status afterwards. Only the run that makes that
 * claim posts; others see QUERY or OK and stop. Any outcome other than a success code, including
 * an exception, puts FAIL back so a later run retries.
 */
package com.hihonor.android.remotecontrol.task;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the stored push token of this device to the server (ClientRefreshDT) while the phone
 * finder switch is on. The stored push_status tells whether that is still to do: PUSH_STATUS_FAIL
 * (to do), PUSH_STATUS_QUERY (a report under way; the app start turns a left-over one back into
 * FAIL) or PUSH_STATUS_OK (done).
 */
public class SwitchTokenWork extends PhoneFinderTask {
    private static final String TAG = "SwitchTokenWork";

    /**
     * Static, so all instances share it; it guards only the read and claim of push_status, not the
     * post.
     */
    private static final Object LOCK = new Object();

    private final Context mContext = ContextHolder.getContext();

    @Override
    public void call() {
        if (!AntiTheftDataManager.getPhoneFinderSwitch(mContext)) {
            FinderLogger.i(TAG, "switch off");
            return;
        }
        // The token is read once before the claim, so the value posted is the one read here even
        // if the store changes meanwhile.
        String pushToken = SharedPreferenceUtil.getPushToken(mContext);
        if (TextUtils.isEmpty(pushToken)) {
            FinderLogger.i(TAG, "no push token");
            return;
        }
        synchronized (LOCK) {
            int pushStatus = SharedPreferenceUtil.getIntFromSP(mContext, SharedPreferenceUtil.PUSH_STATUS);
            // QUERY means another run holds the claim; OK means the token is already reported.
            if (pushStatus != SharedPreferenceUtil.PUSH_STATUS_FAIL) {
                FinderLogger.i(TAG, "push status " + pushStatus);
                return;
            }
            SharedPreferenceUtil.setIntFromSP(mContext, SharedPreferenceUtil.PUSH_STATUS,
                    SharedPreferenceUtil.PUSH_STATUS_QUERY);
        }
        // Starts as FAIL, so only a success code changes what the finally block stores.
        int pushStatus = SharedPreferenceUtil.PUSH_STATUS_FAIL;
        try {
            JSONObject body = new JSONObject()
                    .put(ControlConstants.Json.KEY_DEVICEID, AccountHelper.getAccountInfo(mContext).getDeviceID())
                    .put(ControlConstants.Json.KEY_PUSHTOKEN, pushToken);
            int resultCode = PhoneFinderServerClient.resultCode(
                    PhoneFinderServerClient.post(mContext, ControlConstants.Url.URL_CLIENT_REFRESH_DT, body));
            FinderLogger.i(TAG, "push token report resultCode " + resultCode);
            if (resultCode == ControlConstants.RESULT_CODE_SUCCESS) {
                pushStatus = SharedPreferenceUtil.PUSH_STATUS_OK;
            }
        } catch (CException | JSONException e) {
            FinderLogger.e(TAG, "push token report failed: " + e.getMessage());
        } finally {
            // Runs on every exit after the claim, including unchecked exceptions, so this run
            // never leaves QUERY behind.
            SharedPreferenceUtil.setIntFromSP(mContext, SharedPreferenceUtil.PUSH_STATUS, pushStatus);
        }
    }
}
