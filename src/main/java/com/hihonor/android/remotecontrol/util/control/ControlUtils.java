package com.hihonor.android.remotecontrol.util.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.SPTransUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.security.hash.STUtils;

/**
 * Phone finder control helpers run at app start.
 */
public final class ControlUtils {
    private static final String TAG = "ControlUtils";

    private static final String ACCOUNT_SP_NAME = "account_info";

    /**
     * The account values AccountSetting keeps encrypted by the key store (AES-GCM). Older versions
     * stored them as plain text, which does not decrypt under the key.
     */
    private static final String[] ENCRYPTED_ACCOUNT_KEYS = {
        "account_name", "device_id", "user_id", "service_token", "login_user_name"
    };

    private ControlUtils() {
    }

    /**
     * Once per install: re-stores the account values saved with the old (plain) coding encrypted
     * by the key store, then marks the change in AccountSetting. When the key store cannot encrypt,
     * nothing is marked and the next start tries again.
     */
    @SuppressLint("ApplySharedPref")
    public static void changeToEncryptCoding(Context context) {
        // Runs before initModule; the key store needs ContextHolder's context.
        if (ContextHolder.getContext() == null) {
            ContextHolder.init(context);
        }
        AccountSetting setting = AccountSetting.getInstance();
        if (setting.hasUseEncryptCoding()) {
            return;
        }
        SharedPreferences accountSp = SPTransUtil.getSharedPreferences(context, ACCOUNT_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountSp.edit();
        for (String key : ENCRYPTED_ACCOUNT_KEYS) {
            String stored = accountSp.getString(key, null);
            if (TextUtils.isEmpty(stored) || !TextUtils.isEmpty(STUtils.decryptByKeyStore(stored))) {
                continue;
            }
            String encrypted = STUtils.encryptByKeyStore(stored);
            if (TextUtils.isEmpty(encrypted)) {
                FinderLogger.e(TAG, "changeToEncryptCoding key store unusable");
                return;
            }
            editor.putString(key, encrypted);
            FinderLogger.i(TAG, "changeToEncryptCoding re-stored " + key);
        }
        editor.commit();
        setting.writeUseEncryptCoding(true);
    }
}
