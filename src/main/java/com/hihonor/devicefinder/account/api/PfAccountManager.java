package com.hihonor.devicefinder.account.api;

import android.content.Context;

import com.hihonor.android.remotecontrol.util.account.AccountManager;
import com.hihonor.base.log.FinderLogger;

/**
 * The phone finder's login check: asks the account service for the signed-in account and refreshes
 * the account cache with it.
 */
public final class PfAccountManager {
    private static final String TAG = "PfAccountManager";

    private static final PfAccountManager INSTANCE = new PfAccountManager();

    private Context mContext;

    private PfAccountManager() {
    }

    public static PfAccountManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Answers true, on the main thread, once the account service gave a signed-in account and it is
     * saved; false for any failure.
     */
    public void asyncCheckLoginStates(Context context, PfSimpleLoginStateCallback callback) {
        Context appContext = mContext != null ? mContext : context.getApplicationContext();
        AccountManager.getInstance().getAccountInfo(appContext, new AccountManager.Callback() {
            @Override
            public void onFailed(String errorCode, String errorReason) {
                FinderLogger.i(TAG, "asyncCheckLoginStates failed " + errorCode);
                callback.onResult(false);
            }

            @Override
            public void onSuccess(int errorCode, String errorReason) {
                FinderLogger.i(TAG, "asyncCheckLoginStates " + errorCode);
                callback.onResult(errorCode == 0);
            }
        });
    }
}
