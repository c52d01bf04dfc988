package com.hihonor.account.login;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.account.hwid.AccountInfoStrategy;
import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.account.hwid.IAccountHelper;
import com.hihonor.account.hwid.QueryHwIdLoginCallback;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

/**
 * Sign-in entry points over the account service and the AccountSetting cache.
 */
public final class HisyncAccountManager implements IAccountHelper {
    private static final String TAG = "HisyncAccountManager";

    private static final HisyncAccountManager INSTANCE = new HisyncAccountManager();

    private HisyncAccountManager() {
    }

    public static HisyncAccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the account service for the account, letting it show its sign-in page when nobody is
     * signed in; a signed-in account is saved in AccountSetting before the callback.
     */
    @Override
    public void login(Context context, AccountInfoStrategy.AuthAccountCallback callback) {
        login(context, request(true, null), callback);
    }

    /**
     * As login, marked as coming from the first-boot setup pages.
     */
    @Override
    public void loginInOOBE(Context context, AccountInfoStrategy.AuthAccountCallback callback) {
        login(context, request(true, "FromOOBE"), callback);
    }

    /**
     * Whether the cache holds a service token.
     */
    @Override
    public boolean isLogin() {
        return AccountSetting.getInstance().isLogin();
    }

    /**
     * Whether the cached service token may be used: signed in and not marked invalid by the server.
     */
    @Override
    public boolean checkStStatus(Context context) {
        return isLogin() && !AccountSetting.getInstance().isStInvalidByServer();
    }

    /**
     * Answers true when the account service has an account signed in, without showing any page.
     */
    @Override
    public void isHwIdLogin(Context context, QueryHwIdLoginCallback queryIsHwIDLoginCallback) {
        CloudAccountManager.getAccountsByType(context, context.getPackageName(), request(false, null),
            new LoginHandler() {
                @Override
                public void onLogin(CloudAccount[] accounts, int index) {
                    queryIsHwIDLoginCallback.loginResult(getAccount(accounts, index) != null);
                }

                @Override
                public void onLogout(CloudAccount[] accounts, int index) {
                    queryIsHwIDLoginCallback.loginResult(false);
                }

                @Override
                public void onFinish(CloudAccount[] accounts) {
                    FinderLogger.i(TAG, "isHwIdLogin onFinish");
                }

                @Override
                public void onError(ErrorStatus errorStatus) {
                    FinderLogger.i(TAG, "isHwIdLogin onError " + (errorStatus == null ? "" : errorStatus.getErrorCode()));
                    queryIsHwIDLoginCallback.loginResult(false);
                }
            });
    }

    private void login(Context context, Bundle bundle, AccountInfoStrategy.AuthAccountCallback callback) {
        CloudAccountManager.getAccountsByType(context, context.getPackageName(), bundle, new LoginHandler() {
            @Override
            public void onLogin(CloudAccount[] accounts, int index) {
                CloudAccount account = getAccount(accounts, index);
                if (account == null) {
                    callback.onFailed(null);
                    return;
                }
                AccountSetting.getInstance().saveAccountSp(account);
                callback.onSuccess(account);
            }

            @Override
            public void onLogout(CloudAccount[] accounts, int index) {
                callback.onFailed(null);
            }

            @Override
            public void onFinish(CloudAccount[] accounts) {
                FinderLogger.i(TAG, "login onFinish");
            }

            @Override
            public void onError(ErrorStatus errorStatus) {
                callback.onFailed(errorStatus);
            }
        });
    }

    /**
     * The account service request: needAuth asks the user to sign in; fromWay names the caller.
     */
    public static Bundle request(boolean needAuth, String fromWay) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", 16000000);
        bundle.putInt("reqClientType", 7);
        bundle.putBoolean("AIDL", !needAuth);
        bundle.putBoolean("needAuth", needAuth);
        if (fromWay != null) {
            bundle.putString("fromWay", fromWay);
        }
        return bundle;
    }

    /**
     * The account at index of an answer, or null when there is none.
     */
    public static CloudAccount getAccount(CloudAccount[] accounts, int index) {
        if (accounts == null || index < 0 || index >= accounts.length) {
            return null;
        }
        return accounts[index];
    }
}
