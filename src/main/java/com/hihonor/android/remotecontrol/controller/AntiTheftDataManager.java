package com.hihonor.android.remotecontrol.controller;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.log.FinderLogger;

/**
 * The phone finder switch. It is kept in the settings file; turning it on binds the phone finder's
 * account in the anti-theft store, turning it off unbinds it.
 */
public final class AntiTheftDataManager {
    private static final String TAG = "AntiTheftDataManager";

    private AntiTheftDataManager() {
    }

    public static boolean getPhoneFinderSwitch(Context context) {
        return SharedPreferenceUtil.SwitchHelperUtil.readSwitchFromFile(context);
    }

    /**
     * True when the switch is on and the account bound in the anti-theft store is the signed-in
     * user of the account cache.
     */
    public static boolean getPhonefinderSwitchCheckUid(Context context) {
        if (!getPhoneFinderSwitch(context)) {
            return false;
        }
        String boundUserId = AccountDataWriter.readAccountInfoFromAntiTheft(context).getUserID4RC();
        return !TextUtils.isEmpty(boundUserId) && boundUserId.equals(AccountSetting.getInstance().getUserID());
    }

    public static void setPhoneFinderSwitch(boolean isOpen, Context context) {
        FinderLogger.i(TAG, "setPhoneFinderSwitch " + isOpen);
        SharedPreferenceUtil.SwitchHelperUtil.writeSwitchToFile(isOpen, context);
        if (isOpen) {
            AccountDataWriter.writeAccountInfoToAntiTheft(context, AccountHelper.getAccountInfo(context));
        } else {
            AntiTheftInf.clearAccountData();
        }
    }
}
