package com.hihonor.android.remotecontrol.phonefinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.PhoneFinderManager;
import com.hihonor.android.remotecontrol.bluetooth.weardevice.WearDeviceDisconnectReceiver;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens and closes the phone finder: activation and deactivation of this device at the phone
 * finder server (ClientActive), then the local state (account copy, anti-theft store, switch),
 * with the outcome as a local broadcast.
 */
public final class PhoneFinder {
    /**
     * The channel of the open under way ("18" from the OOBE, "61" otherwise), sent with the
     * activation.
     */
    public static String mFromChannel;

    private static final String TAG = "PhoneFinder";

    private static final String KEY_ENABLE_STATUS = "enableStatus";

    private static volatile int sInActiveType = ControlConstants.TYPE_CLOSE_MANUAL;

    private PhoneFinder() {
    }

    /**
     * An account user ID is a non-empty string of digits.
     */
    public static boolean isValidUserId(String userId) {
        return !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId);
    }

    /**
     * Activates the signed-in account's device at the server in the background; on success the
     * account, the serial number sent and the SMS UID answered are written into the phone finder's
     * copy and the account into the anti-theft store, and the switch turned on. PHONEFINDER_RESULT
     * tells the outcome either way; a refused service token also sends OPEN_AUTH_FAILE.
     */
    public static void openPhoneFinderInBack(Context context, boolean isFromOOBE, boolean isAfterAuth) {
        FinderLogger.i(TAG, "openPhoneFinderInBack " + isFromOOBE + " " + isAfterAuth);
        final Context appContext = context.getApplicationContext();
        final int registType = isFromOOBE ? ControlConstants.REGIST_TYPE_OOBE
                : isAfterAuth ? ControlConstants.REGIST_TYPE_SWITCH_AFTER_AUTH : ControlConstants.REGIST_TYPE_SWITCH;
        final String fromChannel = mFromChannel;
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() {
                AccountSetting account = AccountSetting.getInstance();
                String serialNumber = Build.getSerial();
                JSONObject answer = postClientActive(appContext, "open", body -> body
                        .put(ControlConstants.Json.KEY_DEVICEID, account.getDeviceID())
                        .put(ControlConstants.Json.KEY_USER_ID, account.getUserID())
                        .put(ControlConstants.Json.KEY_DEVICETYPE, account.getDeviceType())
                        .put(ControlConstants.Json.KEY_ACTIVE, ControlConstants.Json.VALUE_ACTIVE)
                        .put(ControlConstants.REGIST_TYPE, registType)
                        .put(ControlConstants.PARAM_FROM, fromChannel)
                        .put(ControlConstants.Json.KEY_SN_ID, serialNumber));
                int resultCode = PhoneFinderServerClient.resultCode(answer);
                boolean isOpened = resultCode == ControlConstants.RESULT_CODE_SUCCESS;
                if (isOpened) {
                    AccountInfo accountInfo = AccountHelper.getAccountInfo(appContext);
                    accountInfo.setUserID(account.getUserID());
                    accountInfo.setDeviceID(account.getDeviceID());
                    accountInfo.setAccountName(account.getAccountName());
                    accountInfo.setAccountType(account.getAccountType());
                    accountInfo.setSiteID(account.getSiteID());
                    accountInfo.setSnId(serialNumber);
                    accountInfo.setSmsUid(answer.optString(ControlConstants.STR_RESULT_SMS_UID));
                    AccountHelper.updateAccountInfoSelf(appContext, accountInfo, null);
                    AntiTheftDataManager.setPhoneFinderSwitch(true, appContext);
                    setWearDeviceReceiverState(appContext, true);
                }
                Intent result = new Intent(ControlConstants.Action.ACTION_PHONEFINDER_RESULT);
                result.putExtra(ControlConstants.PHONEFINDER_RESULT, isOpened);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(result);
                if (resultCode == ControlConstants.RESULT_CODE_AUTH_FAIL) {
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                            new Intent(ControlConstants.Action.ACTION_PHONEFINDER_OPEN_AUTH_FAILE));
                }
            }
        });
    }

    /**
     * Puts the phone finder switch state into bundle as "enableStatus".
     */
    public static void queryEnableStatus(Context context, Bundle bundle) {
        bundle.putBoolean(KEY_ENABLE_STATUS, AntiTheftDataManager.getPhoneFinderSwitch(context));
    }

    /**
     * The reason sent with the next deactivations (ControlConstants TYPE_ values).
     */
    public static void setInActiveType(int inActiveType) {
        sInActiveType = inActiveType;
    }

    /**
     * The user turns the phone finder off: deactivation, then the phone finder cleared; the
     * signed-in account stays.
     */
    public static void sendLogOffToPhoneFinder(Context context) {
        logOff(context, true, false);
    }

    /**
     * The owner signed out of the account: deactivation, then the phone finder and the cached
     * account cleared.
     */
    public static void sendLogOffBroadcastToPhoneFinder(Context context) {
        logOff(context, true, true);
    }

    /**
     * A user other than the owner signed out of the account: deactivation, then that user's switch
     * off and cached account cleared. The anti-theft store is the owner's and stays.
     */
    public static void sendLogOffBroadcastToPhoneFinderNotOwner(Context context) {
        logOff(context, false, true);
    }

    /**
     * Enables or disables the manifest receiver for wear-device disconnects.
     */
    public static void setWearDeviceReceiverState(Context context, boolean isEnable) {
        FinderLogger.i(TAG, "setWearDeviceReceiverState " + isEnable);
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, WearDeviceDisconnectReceiver.class),
                isEnable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private static void logOff(Context context, boolean isOwner, boolean isClearAccount) {
        FinderLogger.i(TAG, "logOff owner " + isOwner + " clearAccount " + isClearAccount);
        final Context appContext = context.getApplicationContext();
        // the type set for this log-off; later ones are manual closes again
        final int inActiveType = sInActiveType;
        sInActiveType = ControlConstants.TYPE_CLOSE_MANUAL;
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() {
                AccountInfo accountInfo = AccountHelper.getAccountInfo(appContext);
                int resultCode = PhoneFinderServerClient.resultCode(postClientActive(appContext, "logOff", body -> body
                        .put(ControlConstants.Json.KEY_DEVICEID, accountInfo.getDeviceID())
                        .put(ControlConstants.Json.KEY_USER_ID, accountInfo.getUserID())
                        .put(ControlConstants.Json.KEY_ACTIVE, ControlConstants.Json.VALUE_DEACTIVE)
                        .put(ControlConstants.Json.KEY_IN_ACTIVE_TYPE, inActiveType)));
                boolean isDone = resultCode == ControlConstants.RESULT_CODE_SUCCESS;
                if (isDone && isOwner) {
                    PhoneFinderManager.getInstance().clearPhoneFinder(appContext, isClearAccount);
                } else if (isDone) {
                    SharedPreferenceUtil.SwitchHelperUtil.writeSwitchToFile(false, appContext);
                    AccountSetting.getInstance().clearAccountSP();
                }
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(isDone
                        ? ControlConstants.Action.ACTION_PHONEFINDER_LOGOFF_DEREGISTRATION_COMPLETED
                        : resultCode == ControlConstants.RESULT_CODE_AUTH_FAIL
                        ? ControlConstants.Action.ACTION_PHONEFINDER_CLOSE_AUTH_FAILE
                        : ControlConstants.Action.ACTION_PHONEFINDER_LOGOFF_DEREGISTRATION_FAIL));
            }
        });
    }

    /**
     * Fills a ClientActive request body.
     */
    private interface BodyFiller {
        void fill(JSONObject body) throws JSONException;
    }

    /**
     * Posts a ClientActive request with the signed-in account's service token; the server's answer,
     * empty when it could not be reached.
     */
    private static JSONObject postClientActive(Context context, String what, BodyFiller filler) {
        try {
            JSONObject body = new JSONObject()
                    .put(ControlConstants.Json.KEY_SERVICETOKEN, AccountSetting.getInstance().getServiceToken());
            filler.fill(body);
            JSONObject answer = PhoneFinderServerClient.post(context, ControlConstants.Url.URL_REGISTRATION_PREFIX, body);
            FinderLogger.i(TAG, what + " resultCode " + PhoneFinderServerClient.resultCode(answer));
            return answer;
        } catch (CException | JSONException e) {
            FinderLogger.e(TAG, what + " failed: " + e.getMessage());
            return new JSONObject();
        }
    }
}
