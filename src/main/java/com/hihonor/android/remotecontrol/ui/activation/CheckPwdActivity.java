/*
 * Confirms with the user and verifies the account password before turning off phone finder for a
 * device reset, then reports the outcome to settings through a permission-protected broadcast
 * carrying an integer result. onCreate either shows the confirmation dialog straight away, or
 * first compares the logged-in account's user ID with the one stored for remote control. A match
 * shows the dialog; a mismatch or any account error skips to a direct reset with result 0. The
 * dialog's positive button registers a local receiver and launches password verification. A
 * successful verification starts the log-off with a progress dialog and a timeout timer. The
 * receiver or the timeout delivers the final result. The progress dialog, timer and receiver are
 * shared state that realeaseResoure tears down before the activity finishes.
 */
package com.hihonor.android.remotecontrol.ui.activation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.account.hwid.QueryHwIdLoginCallback;
import com.hihonor.account.login.HisyncAccountManager;
import com.hihonor.android.commonlib.util.CommonUtil;
import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.util.SettingsSuggestUtil;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.ToastUtil;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.android.remotecontrol.util.account.bean.AccountInfo;
import com.hihonor.android.ui.activity.UIActivity;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;
import com.hihonor.secure.android.common.intent.SafeIntent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Timer;
import java.util.TimerTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@NBSInstrumented
public class CheckPwdActivity extends UIActivity {
    private static final String TAG = "CheckPwdActivity";

    /**
     * Identifies the password-verification result when it comes back in onActivityResult.
     */
    private static final int REQUEST_CODE_CHECK_ID = 10000;

    /**
     * Lets showDialog find an already-added confirmation fragment, so a second one is not stacked
     * on top.
     */
    private static final String FRAGMENT_TAG = "confirm";

    public NBSTraceUnit _nbs_trace;

    /**
     * Set to the activity itself in onCreate and used by every helper, including the ones that run
     * on Timer threads.
     */
    private Context mContext = null;

    /**
     * Created lazily by initBroadcastReceiver; once non-null it is not created or registered again
     * for this activity instance.
     */
    private HiSyncReceiver mHiSyncReceiver = null;

    /**
     * Non-null only while a log-off is pending; realeaseResoure dismisses it and clears the field.
     */
    protected ProgressDialog mLogOffProgressdialog = null;

    /**
     * Fires result 3 if no deregistration broadcast arrives in time; realeaseResoure cancels it,
     * so a receiver result prevents the timeout result.
     */
    private Timer mLogOffTimer;

    /**
     * Starts the log-off and races two outcomes: a HiSyncReceiver broadcast, or the timer firing
     * after LOGOFF_PROCESSDIALOG_TIMEOUT. Whichever path runs realeaseResoure first cancels the
     * timer.
     */
    private void exitPhoneFinder() {
        // A ProgressDialog needs a live window, so nothing is shown or sent once the activity is
        // finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            mLogOffProgressdialog = new ProgressDialog(mContext);
            mLogOffProgressdialog
                    .setMessage(mContext.getResources().getString(R.string.phonefinder_off_tips));
            // Not cancelable, so the user cannot dismiss it while deregistration is still pending.
            mLogOffProgressdialog.setCancelable(false);
            mLogOffProgressdialog.show();
            PhoneFinder.sendLogOffToPhoneFinder(mContext);
            // report result 3 and close if no deregistration result arrives in time
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the UI thread.
                    sendBroadcastToSetting(3);
                    realeaseResoure();
                    CheckPwdActivity.this.finish();
                }
            };
            mLogOffTimer = new Timer();
            mLogOffTimer.schedule(timerTask, ControlConstants.LOGOFF_PROCESSDIALOG_TIMEOUT);
        } else {
            FinderLogger.w(TAG, "exitPhoneFinder after activity is finished");
        }
    }

    /**
     * Launches the account password check; its result is handled in onActivityResult under
     * REQUEST_CODE_CHECK_ID.
     */
    private void exitPhonefinderBySetting() {
        // With no stored account it returns without broadcasting a result or finishing, so the
        // activity stays open.
        if (AccountHelper.getAccountInfo(mContext) == null) {
            FinderLogger.e(TAG, "Account information is empty");
            return;
        }
        FinderLogger.i(TAG, "exit find my phone by setting begin");
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", 16000000);
        bundle.putString("accountType",
                AccountHelper.getAccountInfo(mContext).getAccountType());
        Intent intent = CloudAccountManager.getPwdVerifyIntent(this);
        startActivityForResult(intent, REQUEST_CODE_CHECK_ID);
    }

    /**
     * Used whenever the current account cannot be matched to the stored one. It reports result 0
     * and finishes at once.
     */
    private void goDirectlyToResetPhone() {
        SettingsSuggestUtil.setSuggestActivityEnabled(mContext);
        realeaseResoure();
        // This Timer is local, not mLogOffTimer, so realeaseResoure and onDestroy do not cancel
        // it; the broadcast still goes out 500 ms after finish.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                FinderLogger.i(TAG, "delay 500ms");
                sendBroadcastToSetting(0);
            }
        }, 500);
        finish();
    }

    /**
     * Listens locally for the four phone finder auth and deregistration outcomes. It is only
     * called from the dialog's positive button, before verification starts.
     */
    private void initBroadcastReceiver() {
        if (mHiSyncReceiver == null) {
            mHiSyncReceiver = new HiSyncReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hihonor.android.cloud.intent.PHONEFINDER_OPEN_AUTH_FAILE");
            filter.addAction("com.hihonor.android.cloud.intent.PHONEFINDER_CLOSE_AUTH_FAILE");
            filter.addAction("com.hihonor.android.cloud.intent.PHONEFINDER_LOGOFF_DEREGISTRATION_COMPLETED");
            filter.addAction("com.hihonor.android.cloud.intent.PHONEFINDER_LOGOFF_DEREGISTRATION_FAIL");
            LocalBroadcastManager.getInstance(this).registerReceiver(mHiSyncReceiver, filter);
        }
    }

    /**
     * Safe to call more than once: the dialog and timer are cleared after release. It runs on the
     * terminating paths and again from onDestroy. It also tells CloudAccountManager to release its
     * login, logout and finger receivers.
     */
    private void realeaseResoure() {
        if (mLogOffProgressdialog != null) {
            mLogOffProgressdialog.dismiss();
            mLogOffProgressdialog = null;
        }
        if (mLogOffTimer != null) {
            mLogOffTimer.cancel();
            mLogOffTimer = null;
        }
        if (mHiSyncReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mHiSyncReceiver);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("LoginBroadcastReceiver", true);
        bundle.putBoolean("LogoutBroadcastReceiver", true);
        bundle.putBoolean("FingerBroadcastReceiver", true);
        CloudAccountManager.release(this, bundle);
    }

    /**
     * Result codes as used in this class: 0 switched off or reset allowed, 1 verification or
     * deregistration failed, 2 user cancelled, 3 log-off timed out. Only receivers holding the
     * named permission get the broadcast.
     */
    private void sendBroadcastToSetting(int result) {
        FinderLogger.i(TAG, "send BroadcastToSetting result is " + result);
        Intent intent = new Intent("com.hihonor.remotecontrol.intent.action.CLOSE_PHONEFINDERRESULT");
        intent.putExtra("result", result);
        mContext.sendBroadcast(intent, "com.hihonor.remotocontrol.permission.REMOTECALL");
    }

    /**
     * Reuses the fragment registered under FRAGMENT_TAG. If a fragment with that tag has another
     * type, the cast fails, dlg stays null and a new dialog is added.
     */
    private void showDialog() {
        ResetConfirmDialog dlg = null;
        try {
            dlg = (ResetConfirmDialog) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        } catch (ClassCastException e) {
            FinderLogger.i(TAG, "showDialog error:" + e.getMessage());
        }
        if (dlg == null) {
            dlg = new ResetConfirmDialog();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(dlg, FRAGMENT_TAG);
            // Allows state loss because this can run from an asynchronous account callback after
            // the activity's state was saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHECK_ID) {
            // On a verified password, records the inactive type and begins the log-off. Any other
            // result code reports 1 and ends the activity.
            if (resultCode == Activity.RESULT_OK) {
                FinderLogger.i(TAG, "CloudAccount on finish callback");
                PhoneFinder.setInActiveType(ControlConstants.TYPE_RESET_VERIFY_PASSWORD);
                exitPhoneFinder();
            } else {
                FinderLogger.e(TAG, "CloudAccount on error callback");
                sendBroadcastToSetting(1);
                realeaseResoure();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        mContext = this;
        // Touches the AccountSetting singleton before the stored account info is read.
        AccountSetting.getInstance().getUserIdForLogin();
        AccountInfo accountInfo = AccountDataWriter.readAccountInfoFromAntiTheft(mContext);
        FinderLogger.d(TAG, "accountInfo:" + accountInfo);
        // The account match check runs only when the UID-check switch is on and a remote-control
        // user ID is stored; otherwise the dialog appears directly.
        if (AntiTheftDataManager.getPhonefinderSwitchCheckUid(mContext)
                && !TextUtils.isEmpty(accountInfo.getUserID4RC())) {
            HisyncAccountManager.getInstance().isHwIdLogin(mContext, new QueryHwIdLoginCallback() {
                @Override
                public void loginResult(boolean isLogin) {
                    FinderLogger.i(TAG, "loginResult-->" + isLogin);
                    // The login query answers asynchronously, possibly after the user has left, so
                    // a dead activity is ignored.
                    if (isFinishing() || isDestroyed()) {
                        FinderLogger.w(TAG, "activity is finish when get login result");
                        return;
                    }
                    if (isLogin) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("loginChannel", 16000000);
                        bundle.putInt("reqClientType", 7);
                        bundle.putBoolean("AIDL", true);
                        bundle.putBoolean("needAuth", false);
                        CloudAccountManager.getAccountsByType(mContext, getPackageName(), bundle,
                                new LoginHandler() {
                                    @Override
                                    public void onLogin(CloudAccount[] accounts, int index) {
                                        if (isFinishing() || isDestroyed()) {
                                            FinderLogger.w(TAG,
                                                    "activity is finish when login account");
                                            return;
                                        }
                                        FinderLogger.i(TAG, " getAccountsByType.onLogin");
                                        // The handler supplies the index of the account to use
                                        // inside the returned array.
                                        CloudAccount account = accounts[index];
                                        if (account == null) {
                                            FinderLogger.e(TAG, "cloudAccount is null");
                                            return;
                                        }
                                        FinderLogger.d(TAG, "cloudAccount: " + account);
                                        AccountSetting.getInstance()
                                                .setUserIdForLogin(account.getUserId());
                                        String userId = account.getUserId();
                                        // For example, stored ID "A" and logged-in ID "A" show the
                                        // confirmation dialog. A logged-in ID of "B" skips to
                                        // goDirectlyToResetPhone with result 0.
                                        if (accountInfo.getUserID4RC().equals(userId)) {
                                            showDialog();
                                        } else {
                                            goDirectlyToResetPhone();
                                        }
                                    }

                                    // Every callback other than a successful onLogin leads to the
                                    // direct reset path.
                                    @Override
                                    public void onError(ErrorStatus errorStatus) {
                                        FinderLogger.i(TAG,
                                                " getAccountsByType.onError" + " goDirectlyToResetPhone");
                                        goDirectlyToResetPhone();
                                    }

                                    @Override
                                    public void onFinish(CloudAccount[] accounts) {
                                        FinderLogger.i(TAG,
                                                " getAccountsByType.onFinish" + " goDirectlyToResetPhone");
                                        goDirectlyToResetPhone();
                                    }

                                    @Override
                                    public void onLogout(CloudAccount[] accounts, int index) {
                                        FinderLogger.i(TAG,
                                                " getAccountsByType.onLogout" + " goDirectlyToResetPhone");
                                        goDirectlyToResetPhone();
                                    }
                                });
                    } else {
                        // With no account logged in there is nothing to verify against, so the
                        // reset proceeds directly.
                        goDirectlyToResetPhone();
                    }
                }
            });
        } else {
            // Reached when the UID check is off or no remote-control user ID was stored.
            showDialog();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realeaseResoure();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Confirmation dialog hosted by CheckPwdActivity. It assumes its activity is that class,
     * because both button paths cast getActivity() to it.
     */
    public static class ResetConfirmDialog extends DialogFragment
            implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // Cancelling triggers onCancel, which reports result 2 and finishes the host.
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // Without a network the dialog is cancelled, so the outcome is reported as
                    // result 2 (cancel) rather than a failure.
                    if (!BaseCommonUtil.isNetWorkConnected(getActivity())) {
                        FinderLogger.i(TAG, "no network");
                        ToastUtil.showToast(getActivity(),
                                getString(R.string.activate_error_network));
                        dialog.cancel();
                        return;
                    }
                    dialog.dismiss();
                    Activity activity = getActivity();
                    if (activity != null) {
                        CheckPwdActivity checkPwdActivity = (CheckPwdActivity) activity;
                        // The receiver must be registered before verification and log-off start,
                        // or the deregistration result broadcasts would be missed.
                        checkPwdActivity.initBroadcastReceiver();
                        checkPwdActivity.exitPhonefinderBySetting();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The brand name is formatted into a pad-specific or phone-specific message.
            String productName = BaseCommonUtil.getResourceOverlay(getActivity(), R.string.x_brand_name);
            String product;
            if (UIUtil.isPad()) {
                product = getActivity().getResources()
                        .getString(R.string.findmyphone_phonefinder_reset_vertify_tips_new_pad_for_brand,
                                productName);
            } else {
                product = getActivity().getResources()
                        .getString(R.string.findmyphone_phonefinder_reset_vertify_tips_new_for_brand,
                                productName);
            }
            builder.setTitle(R.string.cloudbackup_alert).setMessage(product)
                    .setNegativeButton(R.string.cloudbackup_Cancel, this)
                    .setPositiveButton(R.string.continuebutton, this);
            AlertDialog alertDialog = builder.create();
            CommonUtil.setCutoutMode(getActivity(), alertDialog);
            return alertDialog;
        }

        /**
         * Reached by the negative button, the no-network path and dismissal by the back key; each
         * reports 2.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                CheckPwdActivity checkPwdActivity = (CheckPwdActivity) activity;
                checkPwdActivity.sendBroadcastToSetting(2);
                checkPwdActivity.finish();
            }
        }

        /**
         * If showing the dialog throws, the host is finished without any result broadcast, rather
         * than left without a dialog.
         */
        @Override
        public void onStart() {
            try {
                super.onStart();
            } catch (Exception e) {
                FinderLogger.e(TAG, "ResetConfirmDialog onStart error:", e);
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }


    }

    /**
     * Maps each deregistration broadcast to a result code and always ends the activity.
     * OPEN_AUTH_FAILE and DEREGISTRATION_FAIL report 1. DEREGISTRATION_COMPLETED and
     * CLOSE_AUTH_FAILE turn the phone finder switch off, enable the suggest activity and report 0.
     */
    public class HiSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The action is read through the wrapper rather than the raw intent.
            SafeIntent safeIntent = new HiHonorSafeIntent(intent);
            String action = safeIntent.getAction();
            FinderLogger.i(TAG, "receive action: " + action);
            if ("com.hihonor.android.cloud.intent.PHONEFINDER_OPEN_AUTH_FAILE".equals(action)) {
                FinderLogger.i(TAG, "close find my phone is failed");
                // On an open-auth failure the saved UI switch is cleared before failure result 1
                // is reported.
                SharedPreferenceUtil.clearUISwitchToFile(context);
                sendBroadcastToSetting(1);
                realeaseResoure();
            } else if ("com.hihonor.android.cloud.intent.PHONEFINDER_LOGOFF_DEREGISTRATION_COMPLETED"
                    .equals(action)) {
                AntiTheftDataManager.setPhoneFinderSwitch(false, context);
                SettingsSuggestUtil.setSuggestActivityEnabled(context);
                realeaseResoure();
                sendBroadcastToSetting(0);
            } else if ("com.hihonor.android.cloud.intent.PHONEFINDER_LOGOFF_DEREGISTRATION_FAIL"
                    .equals(action)) {
                FinderLogger.i(TAG, "close find my phone is failed");
                realeaseResoure();
                sendBroadcastToSetting(1);
            } else if ("com.hihonor.android.cloud.intent.PHONEFINDER_CLOSE_AUTH_FAILE".equals(action)) {
                FinderLogger.i(TAG, "close find my phone is failed");
                AntiTheftDataManager.setPhoneFinderSwitch(false, context);
                SettingsSuggestUtil.setSuggestActivityEnabled(context);
                realeaseResoure();
                sendBroadcastToSetting(0);
            }
            // Runs after any action reaches this receiver, including one that matched none of the
            // branches.
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to the gesture monitor before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

}
