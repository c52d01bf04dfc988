/*
 * A bound service whose binder lets another process run two post-reboot checks and get a
 * completion callback after each one. startActivationEnhance reads account data from anti-theft
 * storage and, if it is usable, asks asynchronously whether an account is logged in. It then
 * queries the logged-in account's user id and compares it with the stored one, recording the
 * outcome under "is_owner_passed" before exiting or opening the activation lock screen. rebootApp
 * refreshes cached account data when the build display id changed, and handles a SIM change. The
 * async results are posted to UIHandler, so the decisions run on the thread that created the
 * service.
 */
package com.hihonor.android.remotecontrol.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.account.hwid.QueryHwIdLoginCallback;
import com.hihonor.account.login.HisyncAccountManager;
import com.hihonor.android.os.AntiTheftManagerEx;
import com.hihonor.android.remotecontrol.PhoneFinderManager;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.controller.ExitAppHelper;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.sms.UpdatePhoneInfo;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.ui.activation.ActivationNormalActivity;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.TelephonyUtils;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.account.AccountManager;
import com.hihonor.android.remotecontrol.util.account.UpdateAccountHandlerHelper;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;
import com.hihonor.report.bi.HiAnalyticsUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RebootService extends Service {
    private static final String FLAG_REBOOT_APP = "rebootApp";

    private static final String FLAG_START_ACTIVATION_ENHANCE = "startActivationEnhance";

    private static final String TAG = "RebootService";

    /**
     * Static, so it outlives a single service instance for as long as the process lives; rebootApp
     * reads it to decide whether to exit the app after a reboot.
     */
    private static boolean activationEnhanceStarted = false;

    /**
     * Set only through registerCallback and may stay null, in which case completion is only
     * logged.
     */
    private IRebootCallback iRebootCallback;

    /**
     * Taken from PhoneFinderManager in onCreate, so any binder call made before onCreate would see
     * null here.
     */
    private Context mContext;

    private MyQueryHonorIdLoginCallback myQueryHonorIdLoginCallback;
    private RebootApp mRebootApp = new RebootApp();

    private UIHandler mUiHandler;

    /**
     * Filled by isValidTA from the anti-theft account and compared against the logged-in account's
     * id in UIHandler; onDestroy resets it to empty.
     */
    private String userId = "";

    /**
     * Counts failed login queries for this service instance and is never reset, which caps the
     * retries at two per instance.
     */
    private int tryAccountCount = 0;

    public RebootService() {
    }

    /**
     * The accounts query answers asynchronously through MyLoginHandler, which posts the logged-in
     * user id back to UIHandler for comparison with userId.
     */
    private void getUserInfo() {
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", 16000000);
        bundle.putInt("reqClientType", 7);
        bundle.putBoolean("AIDL", true);
        bundle.putBoolean("needAuth", false);
        CloudAccountManager.getAccountsByType(getApplicationContext(), "com.hihonor.findmydevice", bundle,
                new MyLoginHandler(this));
    }

    /**
     * isValidTA
     *
     * @param taInfo taInfo
     * @return TA校验结果
     */
    private boolean isValidTA(AccountInfo taInfo) {
        // Returns false for a null account, or when the user id fails PhoneFinder.isValidUserId,
        // or when the device id or account name is empty; only the non-null failures are reported
        // to analytics.
        if (taInfo == null) {
            FinderLogger.e(TAG, "accountInfo object in TEE is null");
            return false;
        }

        // Stored before validation so that the analytics report, and the later comparison when
        // valid, both use this value.
        userId = taInfo.getUserID();
        if (!PhoneFinder.isValidUserId(userId) || TextUtils.isEmpty(taInfo.getDeviceID())
                || TextUtils.isEmpty(taInfo.getAccountName())) {
            reportInvalidActivation(taInfo);
            FinderLogger.e(TAG, "userId in TEE is null or empty");
            return false;
        }

        return true;
    }

    /**
     * BI 上报
     *
     * @param account 账号信息
     */
    private void reportInvalidActivation(AccountInfo account) {
        // A LinkedHashMap keeps the insertion order of the extra fields, which are set as the
        // extended fields before the event is sent with its fixed id.
        LinkedHashMap<String, String> extendParams = new LinkedHashMap<>();

        extendParams.put("msg", "InvalidActivation");
        extendParams.put("deviceID", account.getDeviceID());
        extendParams.put("accountName", account.getAccountName());
        extendParams.put("userid", userId);
        HiAnalyticsUtil.setOnEventExtendedField(extendParams);
        HiAnalyticsUtil.onBIEvent("881501109", extendParams);
    }

    private void startActivationLock() {
        // The "other" owner status is written before the activity launches, so a later rebootApp
        // call reads a non-default value even if the activity is dismissed.
        boolean commitResult = SharedPreferenceUtil.setIntFromSP(getApplicationContext(), "is_owner_passed",
                SharedPreferenceUtil.STATUS_OWNER_CHECK_ID_OTHER);
        FinderLogger.i(TAG, "commitResult " + commitResult);
        Intent activationIntent = new Intent();
        activationIntent.setComponent(new ComponentName(this, ActivationNormalActivity.class));
        // Needed to start an activity from a service context.
        activationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activationIntent.putExtra("type_activation_check", 1);
        startActivity(activationIntent);
    }

    public boolean isDemoVersion() {
        boolean isDemo = MAGICVersionHelper.isDemoVersion();
        boolean isHost = SystemUtil.isHost(mContext.getApplicationContext());
        boolean isAntiTheft = AntiTheftInf.isSupportAntiTheft();

        FinderLogger.i(TAG, "isDemoVersion():" + isDemo + "，isHost():" + isHost + "，isAntiTheftSupported():" + isAntiTheft);

        // True when any one check fails the device. For example, a non-demo build on the host user
        // without anti-theft support gives false || false || true, which is true, so
        // startActivationEnhance exits early.
        return isDemo || !isHost || !isAntiTheft;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same RebootApp instance, so all clients share one iRebootCallback
        // slot.
        return mRebootApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FinderLogger.i(TAG, "onCreate");
        mContext = PhoneFinderManager.getInstance().getApplicationContext();
        // Created here so that the Handler's no-argument constructor binds to the looper of the
        // thread running onCreate.
        mUiHandler = new UIHandler(this);
        myQueryHonorIdLoginCallback = new MyQueryHonorIdLoginCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FinderLogger.i(TAG, "onDestroy");
        // The handler is detached from UpdateAccountHandlerHelper and its queue is cleared, which
        // also drops a pending delayed phone-info update. Callbacks that arrive later find
        // mUiHandler null and return.
        if (mUiHandler != null) {
            UpdateAccountHandlerHelper.getInstance().removeHandler(mUiHandler);
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }
        myQueryHonorIdLoginCallback = null;
        userId = "";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FinderLogger.i(TAG, "onStartCommand");
        // The service is not recreated after the process is killed.
        return START_NOT_STICKY;
    }

    /**
     * Holds the service weakly, so a login answer that arrives after the service is gone is just
     * logged.
     */
    private static class MyLoginHandler implements LoginHandler {
        private final WeakReference<RebootService> mServiceRef;

        public MyLoginHandler(RebootService rebootService) {
            mServiceRef = new WeakReference<>(rebootService);
        }

        @Override
        public void onError(ErrorStatus errorStatus) {
            if (errorStatus != null) {
                FinderLogger.e(TAG, "onError" + ":" + errorStatus.getErrorCode() + " " + errorStatus.getErrorReason());
            }
            RebootService rebootService = mServiceRef.get();
            if (rebootService == null) {
                FinderLogger.e(TAG, "weakActivity is null");
                return;
            }
            // Any account query error counts as a failed owner check, and the app exits without
            // showing the activation lock.
            boolean commitResult = SharedPreferenceUtil.setIntFromSP(rebootService.getApplicationContext(), "is_owner_passed",
                    SharedPreferenceUtil.STATUS_OWNER_CHECK_ID_FAIL);
            FinderLogger.i(TAG, "commitResult " + commitResult);
            ExitAppHelper.exitApplication(rebootService.mContext);
        }

        @Override
        public void onFinish(CloudAccount[] cloudAccounts) {
            FinderLogger.i(TAG, "onFinish");
        }

        @Override
        public void onLogin(CloudAccount[] cloudAccounts, int currActivatedIndex) {
            FinderLogger.i(TAG, "onLogin");
            RebootService rebootService = mServiceRef.get();
            if (rebootService == null) {
                FinderLogger.e(TAG, "weakActivity is null");
                return;
            }
            // Rejects a null array, the -1 index and an index past the end; for example, two
            // accounts with index 2 are ignored and no message is posted.
            if (cloudAccounts == null || currActivatedIndex == -1 || cloudAccounts.length <= currActivatedIndex) {
                FinderLogger.e(TAG, "have the invalid  params");
                return;
            }
            CloudAccount cloudAccount = cloudAccounts[currActivatedIndex];
            if (cloudAccount == null) {
                FinderLogger.e(TAG, "cloudAccount is null");
                return;
            }
            if (rebootService.mUiHandler == null) {
                FinderLogger.e(TAG, "mUiHandler is null");
                return;
            }
            FinderLogger.d(TAG, "cloudAccount: " + cloudAccount);
            // The login user id is recorded in AccountSetting here, before the comparison with the
            // stored id runs on the handler.
            AccountSetting.getInstance().setUserIdForLogin(cloudAccount.getUserId());

            String userId = cloudAccount.getUserId();
            // The id goes through the handler so that the comparison and any activity launch
            // happen on the handler's thread, not the callback's.
            Message msgUserId = rebootService.mUiHandler.obtainMessage(UIHandler.MSG_LOGIN_USER_ID);
            msgUserId.obj = userId;
            rebootService.mUiHandler.sendMessage(msgUserId);
        }

        @Override
        public void onLogout(CloudAccount[] cloudAccounts, int currActivatedIndex) {
            FinderLogger.i(TAG, "onLogout");
        }
    }

    private static class MyQueryHonorIdLoginCallback implements QueryHwIdLoginCallback {
        private WeakReference<RebootService> mServiceRef;

        MyQueryHonorIdLoginCallback(RebootService rebootService) {
            mServiceRef = new WeakReference<>(rebootService);
        }

        /**
         * Receives the answer of HisyncAccountManager.isHwIdLogin, both for the first query from
         * startActivationEnhance and for each timed retry.
         */
        public void loginResult(boolean isLogin) {
            FinderLogger.i(TAG, "loginResult-->" + isLogin);
            RebootService rebootService = mServiceRef.get();
            if (rebootService == null) {
                FinderLogger.i(TAG, "activity is null");
                return;
            }
            if (rebootService.mUiHandler == null) {
                FinderLogger.i(TAG, "mUiHandler is null");
                return;
            }
            // When nobody is logged in and the user is still locked, retrying would not help, so
            // the check is recorded as failed and the app exits.
            if (!isLogin && !BaseCommonUtil.isUserUnlocked(rebootService.mContext)) {
                boolean commitResult = SharedPreferenceUtil
                        .setIntFromSP(rebootService.getApplicationContext(), "is_owner_passed",
                                SharedPreferenceUtil.STATUS_OWNER_CHECK_ID_FAIL);
                FinderLogger.i(TAG, "commitResult " + commitResult);
                FinderLogger.i(TAG, "loginResult is false due to use is locked exit application");
                ExitAppHelper.exitApplication(rebootService.mContext);
            } else if (!isLogin && rebootService.tryAccountCount < 2) {
                rebootService.tryAccountCount++;
                FinderLogger.i(TAG, "loginResult is false trycount " + rebootService.tryAccountCount);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the one-shot task ends this Timer's thread once the
                        // retry has been issued.
                        timer.cancel();
                        HisyncAccountManager.getInstance()
                                .isHwIdLogin(rebootService.mContext, rebootService.myQueryHonorIdLoginCallback);
                    }
                }, 500);
            } else {
                // Reached on success or after the retries run out; the Boolean in obj decides
                // between the account query and the activation lock.
                Message msg = rebootService.mUiHandler.obtainMessage(UIHandler.MSG_CHECK_HN_LOGIN);
                msg.obj = isLogin;
                rebootService.mUiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles three message kinds: the login answer, the logged-in user id, and 4029, which is the
     * what value rebootApp passes to AccountManager.updateAccountInfo.
     */
    public static class UIHandler extends Handler {
        static final int MSG_CHECK_HN_LOGIN = 1;

        static final int MSG_LOGIN_USER_ID = 2;

        private final WeakReference<RebootService> mServiceRef;

        public UIHandler(RebootService rebootService) {
            super();
            mServiceRef = new WeakReference<>(rebootService);
        }

        @Override
        public void handleMessage(Message msg) {
            // After the service is collected the message is dropped, so no exit or activity launch
            // happens for it.
            RebootService rebootService = mServiceRef.get();
            if (rebootService == null) {
                FinderLogger.i(TAG, "handleMessage rebootService null");
            } else {
                switch (msg.what) {
                    case MSG_CHECK_HN_LOGIN:
                        boolean loginResult = ((Boolean) msg.obj).booleanValue();
                        FinderLogger.i(TAG, "handleMessage loginResult " + loginResult);
                        if (loginResult) {
                            rebootService.getUserInfo();
                            return;
                        } else {
                            rebootService.startActivationLock();
                            return;
                        }
                    case MSG_LOGIN_USER_ID:
                        String userIdFromHonor = (String) msg.obj;
                        FinderLogger.d(TAG, "handleMessage loginId " + userIdFromHonor);
                        // An empty id or any mismatch with the id from anti-theft storage is
                        // treated as a different owner.
                        if (TextUtils.isEmpty(userIdFromHonor) || !userIdFromHonor.equals(rebootService.userId)) {
                            FinderLogger.i(TAG, "userIdFromHonor do not equals userIdFromTA");
                            rebootService.startActivationLock();
                            return;
                        }
                        FinderLogger.i(TAG, "userIdFromHonor equals userIdFromTA");
                        // A matching id marks the owner as the device's own user and ends the app
                        // without the lock screen.
                        boolean commitResult = SharedPreferenceUtil
                                .setIntFromSP(rebootService.mContext, "is_owner_passed",
                                        SharedPreferenceUtil.STATUS_OWNER_CHECK_SELF);
                        FinderLogger.i(TAG, "commitResult " + commitResult);
                        FinderLogger.i(TAG, "execute exit");
                        ExitAppHelper.exitApplication(rebootService.mContext);
                        return;
                    // Only a CloudAccount payload is acted on; any other object is ignored.
                    case 4029:
                        FinderLogger.i(TAG, "handleMessage " + 4029);
                        Object obj = msg.obj;
                        if (obj instanceof CloudAccount) {
                            CloudAccount account = (CloudAccount) obj;
                            // Runs off the handler thread. It saves the account, merges it into
                            // the cached AccountInfo and then sets the flag that rebootApp cleared
                            // at its start.
                            CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
                                @Override
                                public void call() throws CException {
                                    AccountSetting.getInstance().saveAccountSp(account);
                                    Context context = PhoneFinderManager.getInstance().getApplicationContext();
                                    AccountInfo cacheInfo = AccountHelper.getAccountInfo(context);
                                    cacheInfo.setCloudAccountInfo(account);
                                    AccountHelper.updateAccountInfoSelf(context, cacheInfo, null);
                                    SharedPreferenceUtil.setBooleanFromSP(context, "reboot_update_account_success", true);
                                    FinderLogger.i(TAG, "update account to cache end");
                                }
                            }, false);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private class RebootApp extends IRebootInterface.Stub {
        /**
         * Sends the action name to the registered client, and a RemoteException from a dead client
         * is logged rather than passed on to the caller.
         */
        private void handleCallbackEnd(String taskAction) {
            if (iRebootCallback != null) {
                FinderLogger.i(TAG, "handle callback end");
                try {
                    iRebootCallback.onComplete(taskAction);
                } catch (RemoteException e) {
                    FinderLogger.e(TAG, "handle callback end", e);
                }
            } else {
                FinderLogger.i(TAG, "handle callback iRebootCallback is null");
            }
        }

        /**
         * 校验是否需要更新FindPhone
         * displayId 更新
         * @param context 上下文
         * @return 结果
         */
        private boolean isBuildDisplayIdUpdate(Context context) {
            // Returns true and saves the current id when none is cached or it differs. For
            // example, the first call after a fresh install sees null and returns true, and the
            // next call on the same build returns false.
            String currentDisplayId = BaseCommonUtil.getBuildDisplay();
            String cacheDisplayId = SharedPreferenceUtil.getStringFromSp(context, "reboot_display_id", null);
            if (TextUtils.isEmpty(cacheDisplayId) || !cacheDisplayId.equals(currentDisplayId)) {
                SharedPreferenceUtil.setStringFromSp(context, "reboot_display_id", currentDisplayId);
                return true;
            }
            return false;
        }

        @Override
        public void rebootApp() throws RemoteException {
            FinderLogger.i(TAG, "rebootApp");
            // Cleared at the start so the flag only becomes true again if the 4029 update below
            // completes in the background.
            SharedPreferenceUtil.setBooleanFromSP(mContext, "reboot_update_account_success", false);
            // The account refresh is only requested while the phone finder switch reads off and
            // the build changed; the id is saved even if the switch check short-circuits nothing.
            if (!AntiTheftDataManager.getPhoneFinderSwitch(mContext) && isBuildDisplayIdUpdate(mContext)) {
                AccountManager.getInstance()
                        .updateAccountInfo(mContext, mUiHandler, 4029);
            }
            // Assumes a SIM change until the checks below show otherwise.
            ExitAppHelper.setSimcardChange(true);
            String currentSimCardId = AccountHelper.getAccountInfo(mContext).getSimCardId();
            boolean sim1Flag = "1".equals(currentSimCardId);
            Map<Integer, String> iccIds = TelephonyUtils.getIccIds(mContext);
            // A change needs a stored SIM card id of "1", at least one ICC id present, and none of
            // them equal to the stored ICC id; with no SIM inserted the else branch runs.
            if (sim1Flag && iccIds.size() > 0 && !iccIds.containsValue(AccountHelper.getAccountInfo(mContext).getIccId())) {
                boolean canGetPhoneNumber = TelephonyUtils.canGetNumbers(mContext);
                boolean isConnected = BaseCommonUtil.isConnect(mContext);
                FinderLogger.e(TAG, "canGet--->" + canGetPhoneNumber + ",isConnect-->" + isConnected);
                // If a subscription exists but numbers cannot be read yet or there is no network,
                // the update waits 30 seconds on the handler. onDestroy cancels that wait.
                if (TelephonyUtils.getSubscriptions(mContext).size() > 0 && (!canGetPhoneNumber || !isConnected)) {
                    mUiHandler.postDelayed(() -> {
                        FinderLogger.i(TAG, "postDelayed");
                        UpdatePhoneInfo.getInstance().doUpdatePhoneInfo(1);
                    }, 30000);
                } else {
                    UpdatePhoneInfo.getInstance().doUpdatePhoneInfo(1);
                }
            } else {
                ExitAppHelper.setSimcardChange(false);
                int activationEnhanceCheckOwner = SharedPreferenceUtil.getIntFromSP(mContext, "is_owner_passed");
                FinderLogger.i(TAG, "activationEnhanceCheckOwner " + activationEnhanceCheckOwner);
                // Exits unless the enhance check started in this process and the stored owner
                // status is still zero or below, so the app is kept alive while that check is
                // pending.
                if (!RebootService.activationEnhanceStarted || activationEnhanceCheckOwner > 0) {
                    FinderLogger.i(TAG, "noneed change sim card execute exit");
                    ExitAppHelper.exitApplication(mContext);
                }
            }
            // Called on every path, including the one where the delayed update is still pending.
            handleCallbackEnd(FLAG_REBOOT_APP);
        }

        @Override
        public void registerCallback(IRebootCallback iRebootCallback) throws RemoteException {
            FinderLogger.i(TAG, "registerCallback");
            // Replaces any callback registered earlier; only the latest client gets completions.
            RebootService.this.iRebootCallback = iRebootCallback;
        }

        @Override
        public void startActivationEnhance() throws RemoteException {
            // Set first so that rebootApp sees the check as started even when this method exits
            // early.
            RebootService.activationEnhanceStarted = true;
            FinderLogger.i(TAG, "startActivationEnhance");
            boolean demoVersion = isDemoVersion();
            FinderLogger.i(TAG, "isDemoVersion " + demoVersion);
            if (demoVersion) {
                FinderLogger.i(TAG, "isDemoVersion execute exit");
                ExitAppHelper.exitApplication(mContext);
                handleCallbackEnd(FLAG_START_ACTIVATION_ENHANCE);
                return;
            }

            // With anti-theft disabled the owner is treated as passed, and the app exits.
            if (!AntiTheftManagerEx.getEnable()) {
                FinderLogger.i(TAG, "phonefinder is close execute exit");
                boolean commitResult = SharedPreferenceUtil.setIntFromSP(mContext, "is_owner_passed",
                        SharedPreferenceUtil.STATUS_OWNER_CHECK_SELF);
                FinderLogger.i(TAG, "commitResult " + commitResult);
                ExitAppHelper.exitApplication(mContext);
                handleCallbackEnd(FLAG_START_ACTIVATION_ENHANCE);
                return;
            }

            AccountInfo accountInfo = AccountDataWriter.readAccountInfoFromAntiTheft(mContext);
            if (isValidTA(accountInfo)) {
                FinderLogger.i(TAG, "TA is Valid");
                // The login query needs an unlocked user; while locked the app exits without
                // recording a status.
                if (BaseCommonUtil.isUserUnlocked(mContext)) {
                    HisyncAccountManager.getInstance().isHwIdLogin(mContext, myQueryHonorIdLoginCallback);
                } else {
                    FinderLogger.i(TAG, "user is locked");
                    ExitAppHelper.exitApplication(mContext);
                }
            } else {
                ExitAppHelper.exitApplication(mContext);
                FinderLogger.i(TAG, "TA is InValid exit Application");
            }
            // On the valid path this fires once the login query has been started, before its
            // asynchronous result arrives.
            handleCallbackEnd(FLAG_START_ACTIVATION_ENHANCE);
        }
    }
}
