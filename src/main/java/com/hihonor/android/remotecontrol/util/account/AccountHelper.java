package com.hihonor.android.remotecontrol.util.account;

import android.content.Context;

import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.security.hash.STUtils;

/**
 * The phone finder's own copy of the account (AccountInfo) in the settings file. The account keys
 * are those SharedPreferenceUtil.AccountInfoUtil.clearAccountDataInFile removes; user ID, device
 * ID and account name are stored encrypted by the key store.
 */
public final class AccountHelper {
    private static final String TAG = "AccountHelper";

    private static final String USER_ID = "AccountInfoUtiluserID";

    private static final String DEVICE_ID = "AccountInfoUtildeviceID";

    private static final String ACCOUNT_NAME = "AccountInfoUtilaccountName";

    private static final String ACCOUNT_TYPE = "AccountInfoUtilaccountType";

    private static final String SITE_ID = "AccountInfoUtilsiteID";

    private static final String SN_ID = "pf_sn_id";

    private static final String SMS_UID = "pf_sms_uid";

    private static final String SIM_CARD_ID = "pf_sim_card_id";

    private static final String ICC_ID = "pf_icc_id";

    private AccountHelper() {
    }

    /**
     * The stored account; never null, with "" for what was never stored.
     */
    public static AccountInfo getAccountInfo(Context context) {
        AccountInfo info = new AccountInfo();
        info.setUserID(STUtils.decryptByKeyStore(read(context, USER_ID)));
        info.setDeviceID(STUtils.decryptByKeyStore(read(context, DEVICE_ID)));
        info.setAccountName(STUtils.decryptByKeyStore(read(context, ACCOUNT_NAME)));
        info.setAccountType(read(context, ACCOUNT_TYPE));
        info.setSiteID(SharedPreferenceUtil.getIntFromSP(context, SITE_ID));
        info.setSnId(read(context, SN_ID));
        info.setSmsUid(read(context, SMS_UID));
        info.setSimCardId(read(context, SIM_CARD_ID));
        info.setIccId(read(context, ICC_ID));
        return info;
    }

    /**
     * Stores every value of accountInfo, then runs onSaved when one is given.
     */
    public static void updateAccountInfoSelf(Context context, AccountInfo accountInfo, Runnable onSaved) {
        FinderLogger.i(TAG, "updateAccountInfoSelf");
        SharedPreferenceUtil.setStringFromSp(context, USER_ID, STUtils.encryptByKeyStore(accountInfo.getUserID()));
        SharedPreferenceUtil.setStringFromSp(context, DEVICE_ID, STUtils.encryptByKeyStore(accountInfo.getDeviceID()));
        SharedPreferenceUtil.setStringFromSp(context, ACCOUNT_NAME,
            STUtils.encryptByKeyStore(accountInfo.getAccountName()));
        SharedPreferenceUtil.setStringFromSp(context, ACCOUNT_TYPE, accountInfo.getAccountType());
        SharedPreferenceUtil.setIntFromSP(context, SITE_ID, accountInfo.getSiteID());
        SharedPreferenceUtil.setStringFromSp(context, SN_ID, accountInfo.getSnId());
        SharedPreferenceUtil.setStringFromSp(context, SMS_UID, accountInfo.getSmsUid());
        SharedPreferenceUtil.setStringFromSp(context, SIM_CARD_ID, accountInfo.getSimCardId());
        SharedPreferenceUtil.setStringFromSp(context, ICC_ID, accountInfo.getIccId());
        if (onSaved != null) {
            onSaved.run();
        }
    }

    /**
     * Stops watching the SIM card: the SIM card ID and the bound ICCID are removed (a null string
     * removes its key).
     */
    public static void closeSimInfo(Context context) {
        FinderLogger.i(TAG, "closeSimInfo");
        SharedPreferenceUtil.setStringFromSp(context, SIM_CARD_ID, null);
        SharedPreferenceUtil.setStringFromSp(context, ICC_ID, null);
    }

    private static String read(Context context, String key) {
        return SharedPreferenceUtil.getStringFromSp(context, key, "");
    }
}
