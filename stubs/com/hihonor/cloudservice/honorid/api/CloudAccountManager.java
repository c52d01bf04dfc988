/*
 * Stand-in for the account (sign-in) SDK's CloudAccountManager. It keeps the account signed in on
 * this device in memory and answers every request on the main looper. signIn, signOut,
 * setPasswordAccepted and cancelNextRequest exist only in the stand-in: tests and the start command
 * use them to act as the user.
 */
package com.hihonor.cloudservice.honorid.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hihonor.cloudservice.common.handler.CloudRequestHandler;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

public final class CloudAccountManager {
    private static final String TAG = "CloudAccountManager";

    private static final String ACTION_VERIFY_PASSWORD = "com.hihonor.id.ACTION_VERIFY_PASSWORD";

    private static final int ERROR_NO_ACCOUNT = 13;

    private static final int ERROR_OTHER_ACCOUNT = 14;

    private static final int ERROR_PASSWORD = 15;

    private static final int ERROR_CANCELED = 3002;

    private static CloudAccount sAccount;

    private static boolean sPasswordAccepted = true;

    private static boolean sCancelNext;

    private CloudAccountManager() {
    }

    /**
     * Stand-in only: the user signs in with this account.
     */
    public static synchronized void signIn(CloudAccount account) {
        sAccount = account;
    }

    /**
     * Stand-in only: the user signs out.
     */
    public static synchronized void signOut() {
        sAccount = null;
    }

    /**
     * Stand-in only: what the user's password check gives (true until set).
     */
    public static synchronized void setPasswordAccepted(boolean accepted) {
        sPasswordAccepted = accepted;
    }

    /**
     * Stand-in only: the user cancels the next request, which then ends in onError with code 3002.
     */
    public static synchronized void cancelNextRequest() {
        sCancelNext = true;
    }

    public static void getAccountsByType(Context context, String packageName, Bundle bundle, LoginHandler handler) {
        final ErrorStatus error;
        final CloudAccount account;
        synchronized (CloudAccountManager.class) {
            account = sAccount;
            error = takeCancel() ? canceled()
                : account == null ? new ErrorStatus(ERROR_NO_ACCOUNT, "no account signed in") : null;
        }
        Log.i(TAG, "getAccountsByType from " + packageName + (error == null ? ": signed in" : ": " + error.getErrorCode()));
        post(() -> {
            if (error != null) {
                handler.onError(error);
            } else {
                handler.onLogin(new CloudAccount[] {account}, 0);
            }
        });
    }

    /**
     * Same answer as the four-argument form; the mode string only changes how the real service
     * shows its sign-in page.
     */
    public static void getAccountsByType(Context context, String packageName, Bundle bundle, LoginHandler handler,
        String mode) {
        getAccountsByType(context, packageName, bundle, handler);
    }

    public static void checkHnIdPassword(Context context, String userId, boolean isSimple, CloudRequestHandler handler,
        Bundle bundle) {
        final ErrorStatus error;
        synchronized (CloudAccountManager.class) {
            if (takeCancel()) {
                error = canceled();
            } else if (sAccount == null) {
                error = new ErrorStatus(ERROR_NO_ACCOUNT, "no account signed in");
            } else if (userId == null || !userId.equals(sAccount.getUserId())) {
                error = new ErrorStatus(ERROR_OTHER_ACCOUNT, "not the signed-in account");
            } else if (!sPasswordAccepted) {
                error = new ErrorStatus(ERROR_PASSWORD, "wrong password");
            } else {
                error = null;
            }
        }
        Log.i(TAG, "checkHnIdPassword: " + (error == null ? "accepted" : error.getErrorCode()));
        post(() -> {
            if (error != null) {
                handler.onError(error);
            } else {
                handler.onFinish(bundle);
            }
        });
    }

    /**
     * The password page; its result reaches the caller's onActivityResult.
     */
    public static Intent getPwdVerifyIntent(Context context) {
        return new Intent(ACTION_VERIFY_PASSWORD);
    }

    public static void release(Context context, Bundle bundle) {
        Log.i(TAG, "release " + bundle);
    }

    private static boolean takeCancel() {
        boolean cancel = sCancelNext;
        sCancelNext = false;
        return cancel;
    }

    private static ErrorStatus canceled() {
        return new ErrorStatus(ERROR_CANCELED, "canceled by the user");
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
