/*
 * Both public methods ask the account service through CloudAccountManager.getAccountsByType with
 * the same request and act on its LoginHandler callbacks. getAccountInfo turns those callbacks
 * into the Callback codes. On a usable login it first saves the account in AccountSetting and in
 * the stored AccountInfo, then reports success. updateAccountInfo registers the caller's handler
 * in UpdateAccountHandlerHelper before asking, and only the login callback that takes it back
 * sends the account. A logout or an error drops the registration, so the handler gets no message.
 */
package com.hihonor.android.remotecontrol.util.account;

import android.content.Context;
import android.os.Handler;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.account.login.HisyncAccountManager;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

/**
 * Fetches the signed-in account from the account service (without showing any page) and saves it
 * in AccountSetting and the phone finder's AccountInfo.
 */
public final class AccountManager {
    private static final String TAG = "AccountManager";

    private static final String NOT_CHINA_ACCOUNT = "102";

    private static final String RESULT_NULL = "201";

    private static final String NOT_LOGIN = "202";

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * The answer to getAccountInfo. onSuccess gets 0 for a fresh account, or the service's error
     * code and reason when the service failed but the cache still holds a login. onFailed gets
     * "102" (not a China account), "201" (no result from the service) or "202" (not logged in).
     */
    public interface Callback {
        void onFailed(String errorCode, String errorReason);

        void onSuccess(int errorCode, String errorReason);
    }

    public void getAccountInfo(Context context, Callback callback) {
        CloudAccountManager.getAccountsByType(context, context.getPackageName(), HisyncAccountManager.request(false, null), new LoginHandler() {
            @Override
            public void onLogin(CloudAccount[] accounts, int index) {
                CloudAccount account = HisyncAccountManager.getAccount(accounts, index);
                // A missing account is checked before the region. The region comes from
                // AccountSetting, not from the fetched account.
                if (account == null) {
                    callback.onFailed(RESULT_NULL, "no account in result");
                    return;
                }
                if (!AccountSetting.getInstance().isChinaRegion()) {
                    callback.onFailed(NOT_CHINA_ACCOUNT, "not a China account");
                    return;
                }
                // Saving before onSuccess means a caller that reads the stored account inside
                // onSuccess sees the new values.
                saveAccount(context, account);
                callback.onSuccess(0, "");
            }

            @Override
            public void onLogout(CloudAccount[] accounts, int index) {
                callback.onFailed(NOT_LOGIN, "account logged out");
            }

            // Only logs; the Callback gets nothing from here, so each request ends through
            // onLogin, onLogout or onError.
            @Override
            public void onFinish(CloudAccount[] accounts) {
                FinderLogger.i(TAG, "getAccountInfo onFinish");
            }

            @Override
            public void onError(ErrorStatus errorStatus) {
                // A service error with a login still cached is passed on as onSuccess with the
                // service's own code and reason. For example, error code 5 while isLogin is true
                // gives onSuccess(5, reason). Without a cached login the same error gives
                // onFailed("202", reason).
                if (errorStatus == null) {
                    callback.onFailed(RESULT_NULL, "no result from account service");
                } else if (!AccountSetting.getInstance().isLogin()) {
                    callback.onFailed(NOT_LOGIN, errorStatus.getErrorReason());
                } else {
                    callback.onSuccess(errorStatus.getErrorCode(), errorStatus.getErrorReason());
                }
            }
        });
    }

    /**
     * Fetches the account again and sends it to handler as message what (obj = the CloudAccount),
     * unless the handler was removed from UpdateAccountHandlerHelper meanwhile. Failures are only
     * logged.
     */
    public void updateAccountInfo(Context context, Handler handler, int what) {
        // Registering before the request means an answer that arrives early still finds the
        // handler when takeHandler runs.
        UpdateAccountHandlerHelper.getInstance().addHandler(handler);
        CloudAccountManager.getAccountsByType(context, context.getPackageName(), HisyncAccountManager.request(false, null), new LoginHandler() {
            @Override
            public void onLogin(CloudAccount[] accounts, int index) {
                CloudAccount account = HisyncAccountManager.getAccount(accounts, index);
                // takeHandler removes the handler even when the account is null. In that case no
                // message is sent and the handler is no longer waiting.
                if (UpdateAccountHandlerHelper.getInstance().takeHandler(handler) && account != null) {
                    handler.obtainMessage(what, account).sendToTarget();
                }
            }

            @Override
            public void onLogout(CloudAccount[] accounts, int index) {
                FinderLogger.i(TAG, "updateAccountInfo onLogout");
                // Drops the registration so the set does not keep the handler after a logout.
                UpdateAccountHandlerHelper.getInstance().removeHandler(handler);
            }

            @Override
            public void onFinish(CloudAccount[] accounts) {
                FinderLogger.i(TAG, "updateAccountInfo onFinish");
            }

            @Override
            public void onError(ErrorStatus errorStatus) {
                FinderLogger.e(TAG, "updateAccountInfo onError " + (errorStatus == null ? "" : errorStatus.getErrorCode()));
                // The same cleanup as on logout; the error code is only logged.
                UpdateAccountHandlerHelper.getInstance().removeHandler(handler);
            }
        });
    }

    private static void saveAccount(Context context, CloudAccount account) {
        AccountSetting.getInstance().saveAccountSp(account);
        // Reads the stored AccountInfo, applies the cloud account to it and writes it back. Values
        // that setCloudAccountInfo does not touch keep what was stored.
        AccountInfo info = AccountHelper.getAccountInfo(context);
        info.setCloudAccountInfo(account);
        AccountHelper.updateAccountInfoSelf(context, info, null);
    }
}
