package com.hihonor.android.remotecontrol.util.account;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.log.FinderLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the bound account into the anti-theft store and reads it back, as a JSON object of user
 * ID, device ID and account name.
 */
public final class AccountDataWriter {
    private static final String TAG = "AccountDataWriter";

    private static final String USER_ID = "userId";

    private static final String DEVICE_ID = "deviceId";

    private static final String ACCOUNT_NAME = "accountName";

    private AccountDataWriter() {
    }

    /**
     * The account bound in the anti-theft store, its user ID also as getUserID4RC. Never null:
     * with nothing (readable) stored, every value is "".
     */
    public static AccountInfo readAccountInfoFromAntiTheft(Context context) {
        AccountInfo info = new AccountInfo();
        String data = AntiTheftInf.readAccountData();
        if (TextUtils.isEmpty(data)) {
            FinderLogger.i(TAG, "no account in anti-theft");
            return info;
        }
        try {
            JSONObject json = new JSONObject(data);
            info.setUserID(json.optString(USER_ID));
            info.setUserID4RC(json.optString(USER_ID));
            info.setDeviceID(json.optString(DEVICE_ID));
            info.setAccountName(json.optString(ACCOUNT_NAME));
        } catch (JSONException e) {
            FinderLogger.e(TAG, "anti-theft account unreadable");
        }
        return info;
    }

    /**
     * Binds the given account to the device in the anti-theft store, which turns anti-theft on.
     */
    public static void writeAccountInfoToAntiTheft(Context context, AccountInfo accountInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put(USER_ID, accountInfo.getUserID());
            json.put(DEVICE_ID, accountInfo.getDeviceID());
            json.put(ACCOUNT_NAME, accountInfo.getAccountName());
        } catch (JSONException e) {
            FinderLogger.e(TAG, "writeAccountInfoToAntiTheft failed");
            return;
        }
        AntiTheftInf.writeAccountData(json.toString());
    }
}
