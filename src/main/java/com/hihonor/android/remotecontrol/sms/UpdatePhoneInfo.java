package com.hihonor.android.remotecontrol.sms;

import android.content.Context;
import android.telephony.SubscriptionInfo;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderManager;
import com.hihonor.android.remotecontrol.controller.ExitAppHelper;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.util.TelephonyUtils;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Tells the phone finder server which SIM cards are now in the device (ClientSubmitSimno), so the
 * owner learns the numbers after a SIM card change, and keeps the new card as the watched one.
 */
public final class UpdatePhoneInfo {
    private static final String TAG = "UpdatePhoneInfo";

    private static final UpdatePhoneInfo INSTANCE = new UpdatePhoneInfo();

    private UpdatePhoneInfo() {
    }

    public static UpdatePhoneInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the SIM cards now and reports them in the background. Once the server accepts them,
     * simCardId (the SIM watch state, "1" = watched) and the ICC ID of the lowest slot are stored,
     * so the next check sees the card as known. Either way the SIM card change is then handled.
     */
    public void doUpdatePhoneInfo(int simCardId) {
        FinderLogger.i(TAG, "doUpdatePhoneInfo " + simCardId);
        Context context = PhoneFinderManager.getInstance().getApplicationContext();
        Map<Integer, String> iccIds = TelephonyUtils.getIccIds(context);
        JSONArray simInfo = new JSONArray();
        try {
            for (SubscriptionInfo info : TelephonyUtils.getSubscriptions(context)) {
                simInfo.put(new JSONObject()
                        .put(ControlConstants.Json.KEY_SLOT_ID, info.getSimSlotIndex())
                        .put(ControlConstants.Json.KEY_ICC_NO, info.getIccId())
                        .put(ControlConstants.Json.KEY_PHONE_NUM, info.getNumber())
                        .put(ControlConstants.Json.KEY_SIM_NAME, info.getCarrierName()));
            }
        } catch (JSONException e) {
            FinderLogger.e(TAG, "doUpdatePhoneInfo sim info: " + e.getMessage());
        }
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() {
                AccountInfo accountInfo = AccountHelper.getAccountInfo(context);
                try {
                    JSONObject body = new JSONObject()
                            .put(ControlConstants.Json.KEY_DEVICEID, accountInfo.getDeviceID())
                            .put(ControlConstants.Json.KEY_USER_ID, accountInfo.getUserID())
                            .put(ControlConstants.Json.KEY_SIMCARDNO, simCardId)
                            .put(ControlConstants.Json.KEY_SIM_INFO, simInfo);
                    int resultCode = PhoneFinderServerClient.resultCode(
                            PhoneFinderServerClient.post(context, ControlConstants.Url.URL_CLIENT_SIM_UPDATE, body));
                    FinderLogger.i(TAG, "doUpdatePhoneInfo resultCode " + resultCode);
                    if (resultCode == ControlConstants.RESULT_CODE_SUCCESS && !iccIds.isEmpty()) {
                        accountInfo.setSimCardId(String.valueOf(simCardId));
                        accountInfo.setIccId(iccIds.values().iterator().next());
                        AccountHelper.updateAccountInfoSelf(context, accountInfo, null);
                    }
                } catch (CException | JSONException e) {
                    FinderLogger.e(TAG, "doUpdatePhoneInfo failed: " + e.getMessage());
                }
                ExitAppHelper.setSimcardChange(false);
            }
        });
    }
}
