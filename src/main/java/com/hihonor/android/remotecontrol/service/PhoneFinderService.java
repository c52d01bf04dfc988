/*
 * Opens or closes the phone finder in response to start intents and refuses binding.
 * onStartCommand dispatches on the intent action. A close request is checked against the account
 * stored by anti-theft and handled at once. An open request is throttled, then run on the main
 * looper 100 ms later. It checks the user id and then asks AccountManager for account info, whose
 * callback decides whether PhoneFinder opens in the background. Every start that is not a
 * throttled open records a timestamp in shared preferences.
 */
package com.hihonor.android.remotecontrol.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.remotecontrol.PhoneFinderManager;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.android.remotecontrol.util.account.AccountManager;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.report.bi.OpenMainServiceAnalyticsReporter;
import com.hihonor.secure.android.common.activity.SafeService;
import com.hihonor.secure.android.common.intent.SafeIntent;

public class PhoneFinderService extends SafeService {
    public static final String ACTION_OPEN_PHONE_FINDER = "com.hihonor.android.remotecontrol.action.OPEN_PHONE_FINDER";

    public static final String ACTION_CLOSE_PHONE_FINDER = "com.hihonor.android.remotecontrol.action.CLOSE_PHONE_FINDER";

    /**
     * Milliseconds, since onStartCommand compares it against differences of
     * System.currentTimeMillis values.
     */
    private static final long MIN_OPEN_SERVICE_DURATION = 3000;

    private static final String TAG = "PhoneFinderService";

    /**
     * Static, so it outlives a single service instance within the process; it starts at 0, so the
     * first open request always passes the throttle.
     */
    private static long lastOpenServiceTime;

    /**
     * 获取账号信息，开启查找手机服务
     */
    private void openPhoneFinder(final String userId, final String startFrom) {
        FinderLogger.i(TAG, "openPhoneFinder");
        FinderLogger.d(TAG, "openPhoneFinder userId " + userId);
        final Context context = PhoneFinderManager.getInstance().getApplicationContext();
        // The id check runs only when a user id was supplied and anti-theft is enabled. A stored
        // anti-theft id that is empty never blocks; only two non-empty, different ids stop the
        // open.
        if (!TextUtils.isEmpty(userId)) {
            if (AntiTheftInf.getEnable()) {
                AccountInfo accountInfo = AccountDataWriter.readAccountInfoFromAntiTheft(context);
                FinderLogger.d(TAG, "accountInfo:" + accountInfo);
                if (!TextUtils.isEmpty(accountInfo.getUserID4RC()) && !userId.equals(accountInfo.getUserID4RC())) {
                    FinderLogger.i(TAG, "openPhoneFinder fail: userId not match");
                    OpenMainServiceAnalyticsReporter.getInstance().onCheckByTAInfoFail("open phone finder:" + userId);
                    return;
                }
            }
        }
        AccountManager.getInstance().getAccountInfo(context, new AccountManager.Callback() {
            // Error codes 102, 201 and 202 each go to a distinct analytics report; any other code
            // is only logged.
            @Override
            public void onFailed(String errorCode, String errorReason) {
                FinderLogger.i(TAG, "openPhoneFinder onFailed");
                if ("102".equals(errorCode)) {
                    OpenMainServiceAnalyticsReporter.getInstance().onNotChinaAccount(errorReason);
                } else if ("201".equals(errorCode)) {
                    OpenMainServiceAnalyticsReporter.getInstance().onAccountSdkResultNull();
                } else if ("202".equals(errorCode)) {
                    OpenMainServiceAnalyticsReporter.getInstance().onAccountNotLogin();
                }
            }

            @Override
            public void onSuccess(int errorCode, String errorReason) {
                FinderLogger.i(TAG, "openPhoneFinder onSuccess:" + errorCode);
                FinderLogger.i(TAG, "openPhoneFinder onSuccess startFrom " + startFrom);
                boolean isInOOBE = BaseCommonUtil.getMainOOBEStatusByProvisioned(context);
                FinderLogger.i(TAG, "openPhoneFinder onSuccess OOBEStatus:" + isInOOBE);
                // The channel is set before the error-code check below, so it changes even when
                // the open is then stopped.
                if ("FromOOBE".equals(startFrom) || isInOOBE) {
                    PhoneFinder.mFromChannel = "18";
                } else {
                    PhoneFinder.mFromChannel = "61";
                }
                // Codes 30, 68 and 31 are reported and end the flow; any other success code opens
                // the finder in the background.
                if (errorCode == 30 || errorCode == 68 || errorCode == 31) {
                    FinderLogger.e(TAG, "openPhoneFinder stop due to errorCode: " + errorCode);
                    OpenMainServiceAnalyticsReporter.getInstance().onAccountSdkError(errorCode, errorReason);
                    return;
                }
                PhoneFinder.openPhoneFinderInBack(context, false, false);
            }
        });
    }

    /**
     * 退出账号，关闭查找手机服务
     */
    private void closePhoneFinder(String userIdFromHonor) {
        FinderLogger.i(TAG, "closePhoneFinder");
        FinderLogger.d(TAG, "closePhoneFinder userId " + userIdFromHonor);
        Context context = PhoneFinderManager.getInstance().getApplicationContext();
        AccountInfo accountInfo = AccountDataWriter.readAccountInfoFromAntiTheft(context);
        FinderLogger.d(TAG, "accountInfo:" + accountInfo);
        // Non-owner users take a separate path that always returns here: a missing id is only
        // logged. An id matching the stored anti-theft id, or any id when none is stored, clears
        // the login id and sends the non-owner log-off broadcast.
        if (!SystemUtil.isUserOwner(context)) {
            if (TextUtils.isEmpty(userIdFromHonor)) {
                FinderLogger.i(TAG, "closePhoneFinder fail: not owner userId empty");
            } else {
                if (TextUtils.isEmpty(accountInfo.getUserID4RC())
                    || userIdFromHonor.equals(accountInfo.getUserID4RC())) {
                    AccountSetting.getInstance().setUserIdForLogin("");
                    PhoneFinder.sendLogOffBroadcastToPhoneFinderNotOwner(context);
                } else {
                    FinderLogger.e(TAG, "userIdFromHonor do not equals userIdFromTA-1");
                }
            }
            return;
        }
        // For the owner, an empty id falls back to the saved login id, and the request is rejected
        // only when both ids are non-empty and differ. With anti-theft disabled, no id check is
        // made.
        if (AntiTheftInf.getEnable()) {
            if (TextUtils.isEmpty(userIdFromHonor)) {
                userIdFromHonor = AccountSetting.getInstance().getUserIdForLogin();
            }
            if (!TextUtils.isEmpty(userIdFromHonor)
                && !TextUtils.isEmpty(accountInfo.getUserID4RC())
                && !userIdFromHonor.equals(accountInfo.getUserID4RC())) {
                FinderLogger.e(TAG, "userIdFromHonor do not equals userIdFromTA-2");
                return;
            }
        }
        // The login id is cleared before the broadcast, so a later close with an empty id finds no
        // saved id to fall back to.
        AccountSetting.getInstance().setUserIdForLogin("");
        PhoneFinder.sendLogOffBroadcastToPhoneFinder(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        FinderLogger.i(TAG, "onBind");
        return null; // 不允许绑定
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FinderLogger.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FinderLogger.i(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FinderLogger.i(TAG, "onStartCommand");
        SafeIntent safeIntent = new SafeIntent(intent);
        final String action = safeIntent.getAction();
        if (ACTION_CLOSE_PHONE_FINDER.equals(action)) {
            String userId = safeIntent.getStringExtra("userId");
            closePhoneFinder(userId);
            // Closing is synchronous, so the service can stop right after it.
            stopSelf();
        } else if (ACTION_OPEN_PHONE_FINDER.equals(action)) {
            long now = System.currentTimeMillis();
            // Example: last accepted open at 10000 ms, a request at 12500 gives 2500 <= 3000 and
            // is dropped. One at 13001 passes. Dropped requests leave lastOpenServiceTime
            // unchanged and return before the timestamp below is saved.
            if (now - lastOpenServiceTime <= MIN_OPEN_SERVICE_DURATION) {
                FinderLogger.i(TAG, "open service failed, because too often");
                return START_NOT_STICKY;
            }
            lastOpenServiceTime = now;
            final String startFrom = safeIntent.getStringExtra("startFrom");
            FinderLogger.i(TAG, "startFrom: " + startFrom);
            final String userId = safeIntent.getStringExtra("userId");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPhoneFinder(userId, startFrom);
                    // stopSelf runs once openPhoneFinder returns. That does not wait for the
                    // AccountManager callback unless getAccountInfo calls it before returning.
                    stopSelf();
                }
            }, 100);
        }
        // Stored in whole seconds, not milliseconds. It is written for close requests, accepted
        // open requests and any other action, but not for throttled opens.
        int time = (int) (System.currentTimeMillis() / 1000);
        SharedPreferenceUtil.setIntFromSP(PhoneFinderManager.getInstance().getApplicationContext()
            , "last_find_doing_time", time);
        FinderLogger.d(TAG, "save timestamp for start service: " + time);
        return START_NOT_STICKY;
    }
}
