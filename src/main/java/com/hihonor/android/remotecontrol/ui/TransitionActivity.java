/*
 * Shows a loading screen and asks the account manager for this package's accounts, then lets
 * CloudHandler act on the outcome. onCreate fixes the mode, builds the request bundle and
 * registers a finish receiver. The mode is only-login when the launch intent carries
 * "onlyLoginFlag", and normal otherwise. In normal mode a login opens PhoneFinderActivity and
 * passes on the resolved caller. In only-login mode each terminal callback sets a result code and
 * finishes. The bundle, the mode flag and the handler are shared with CloudHandler, which reuses
 * them when it retries after errors 30 or 31.
 */
package com.hihonor.android.remotecontrol.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.android.commonlib.util.CommonUtil;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.hidisk.common.util.commonutil.NavBarUtil;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * TransitionActivity class about transition activity.
 */
@NBSInstrumented
public class TransitionActivity extends Activity {
    /**
     * Extra key carrying the original caller.
     */
    public static final String ORIGINAL_FROM = "original_from";
    private static final String TAG = "TransitionActivity";

    /**
     * Used both as the error code that ends the screen and as the result code returned for it in
     * only-login mode.
     */
    private static final int OTA_RETURN_CANCEL_OPEN = 402;

    /**
     * Result code returned to the caller when a login succeeds in only-login mode.
     */
    private static final int RESULTCODE_LOWLOGIN_SET_PW = 123;

    public NBSTraceUnit _nbs_trace;

    private CloudHandler mLoginHandle;

    /**
     * Set in onCreate from the launch intent. It decides whether CloudHandler callbacks return a
     * result and finish, or navigate onward.
     */
    private boolean onlyLoginFlag = false;

    /**
     * Built in onCreate before the first account request, so it already exists when any
     * CloudHandler callback reads or changes it.
     */
    private Bundle bundle;

    private Handler mHandler;

    private FinishTransitionReceiver finishTransitionReceiver;

    /**
     * Caller that opened this activity.
     */
    protected String guideFrom = "";

    /**
     * Called from onCreate before setContentView, because requestWindowFeature must run before
     * content is added. Any failure is only logged and the window keeps its default decor.
     */
    private void disableActionBar() {
        try {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            FinderLogger.e(TAG, "error when set action bar", e);
        }
    }

    /**
     * Resolution order: the "from" extra, then the "from" query parameter of the data URI, then
     * the referrer's authority if the result is still empty. A present URI overrides the extra
     * even when it has no "from" parameter. For example, extra from=a with data ?x=1 gives null,
     * which then falls back to the referrer.
     */
    private void initIntentExtra(Intent intent) {
        if (intent == null) {
            FinderLogger.e(TAG, "initIntentExtra intent is null");
            return;
        }
        final HiHonorSafeIntent safeIntent = new HiHonorSafeIntent(intent);
        try {
            guideFrom = safeIntent.getStringExtra("from");
            Uri uri = safeIntent.getData();
            if (uri != null) {
                FinderLogger.i(TAG, "initIntentExtra from uri-->");
                guideFrom = uri.getQueryParameter("from");
            }
            FinderLogger.i(TAG, "initIntentExtra guideFrom-->" + guideFrom);
        } catch (RuntimeException e) {
            FinderLogger.e(TAG, "intent Serializable error.");
        }
        if (TextUtils.isEmpty(guideFrom) && getReferrer() != null) {
            FinderLogger.i(TAG, "initIntentExtra from getAuthority-->" + guideFrom);
            guideFrom = getReferrer().getAuthority();
        }
    }

    // Lays the content out into the notch area on devices with a notch
    private void layoutInDisplayCutoutMode() {
        // Skipped below MAGIC version 17 and on devices without a notch. Otherwise the flag is
        // ORed into the existing visibility bits so the other flags are kept.
        if (MAGICVersionHelper.getMagicVersion() < 17)
            return;

        if (!BaseCommonUtil.hasNotchInHihonor(this)) {
            return;
        }
        CommonUtil.setCutoutMode(this);
        int mask = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(mask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        disableActionBar();
        // Only-login mode shows no layout, so the screen stays blank while the account request
        // runs.
        if (!getIntent().hasExtra("onlyLoginFlag")) {
            setContentView(R.layout.loading_activity);
            FinderLogger.i(TAG, "ContentView common");
        }
        initIntentExtra(getIntent());
        mLoginHandle = new CloudHandler();
        mHandler = new Handler();
        // The null check avoids registering twice. Only senders holding
        // ControlConstants.BROADCAST_PERMISSION can deliver the finish action.
        if (finishTransitionReceiver == null) {
            finishTransitionReceiver = new FinishTransitionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(FinishTransitionReceiver.FINISH_ACTION);
            registerReceiver(finishTransitionReceiver, filter, ControlConstants.BROADCAST_PERMISSION, null);
        }
        bundle = new Bundle();
        bundle.putInt("loginChannel", 16000000);
        bundle.putInt("reqClientType", 7);
        bundle.putBoolean("AIDL", false);
        bundle.putBoolean("needAuth", true);
        // Only-login requests carry fromWay=FromOTA and the extra "1" argument, and use a
        // translucent status bar and hidden navigation bar. Normal mode uses the notch layout
        // instead.
        if (getIntent().hasExtra("onlyLoginFlag")) {
            FinderLogger.i(TAG, "onlyLoginFlag");
            onlyLoginFlag = true;
            bundle.putString("fromWay", "FromOTA");
            CloudAccountManager.getAccountsByType(this, getPackageName(), bundle, mLoginHandle, "1");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            NavBarUtil.hideNavBar(getWindow());
        } else {
            FinderLogger.i(TAG, "login normal");
            CloudAccountManager.getAccountsByType(this, getPackageName(), bundle, mLoginHandle);
            layoutInDisplayCutoutMode();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts on mHandler. The receiver reference is cleared only when
        // unregistering succeeds; a failure is just logged.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (finishTransitionReceiver != null) {
            try {
                unregisterReceiver(finishTransitionReceiver);
                finishTransitionReceiver = null;
            } catch (Exception e) {
                FinderLogger.e(TAG, "finishTransitionReceiver unregister error");
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        FinderLogger.i(TAG, "onRestart-->" + onlyLoginFlag);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void setTheme(int resid) {
        // Reads the launch intent. Only-login mode keeps the requested theme, while normal mode
        // swaps in the theme MAGICVersionHelper resolves from the named style.
        if (getIntent().hasExtra("onlyLoginFlag")) {
            super.setTheme(resid);
            FinderLogger.i(TAG, "setTheme onlyLoginFlag");
        } else {
            String notMagicTheme = "androidhnext:style/Theme.Magic";
            super.setTheme(MAGICVersionHelper.getNotMagicVersionTheme(this, notMagicTheme));
            FinderLogger.i(TAG, "setTheme common");
        }
    }

    /**
     * dispatchTouchEvent the key down event.
     *
     * @param ev touch event
     * @return boolean if true event process over
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Account-manager callbacks. In normal mode, errors other than 3002 and 402, as well as null
     * errors and logouts, leave the screen open.
     */
    class CloudHandler implements LoginHandler {
        @Override
        public void onError(ErrorStatus error) {
            FinderLogger.e(TAG, "onError-->" + onlyLoginFlag);
            if (error == null) {
                FinderLogger.e(TAG, "onError is null");
                if (onlyLoginFlag) {
                    setResult(RESULT_OK);
                    finish();
                }
                return;
            }
            int errCode = error.getErrorCode();
            FinderLogger.e(TAG, "onError:" + errCode + ":" + error.getErrorReason());
            // Errors 30 and 31 resend the same mode-specific request with "AIDL" set to false, so
            // the outcome comes back through this handler again.
            if (errCode == 31 || errCode == 30) {
                bundle.putBoolean("AIDL", false);

                if (onlyLoginFlag) {
                    CloudAccountManager.getAccountsByType(TransitionActivity.this, getPackageName(), bundle,
                            mLoginHandle, "1");
                } else {
                    CloudAccountManager.getAccountsByType(TransitionActivity.this, getPackageName(), bundle,
                            mLoginHandle);
                }
            } else if (errCode == 3002 || errCode == OTA_RETURN_CANCEL_OPEN) {
                // Codes 3002 and 402 always finish the screen. Only-login mode also reports 402.
                if (onlyLoginFlag) {
                    setResult(OTA_RETURN_CANCEL_OPEN);
                }
                finish();
            } else {
                if (onlyLoginFlag) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

        @Override
        public void onFinish(CloudAccount[] accounts) {
            FinderLogger.d(TAG, "onFinish:" + accounts);
            FinderLogger.i(TAG, "onFinish-->");
        }

        @Override
        public void onLogin(CloudAccount[] accounts, int index) {
            // Assumes index is within accounts.
            FinderLogger.d(TAG, "onLogin:" + accounts[index]);
            FinderLogger.i(TAG, "onLogin-->");
            // Normal mode starts PhoneFinderActivity without finishing here. This screen can still
            // be closed by the FINISH_ACTION broadcast.
            if (onlyLoginFlag) {
                setResult(RESULTCODE_LOWLOGIN_SET_PW);
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(TransitionActivity.this, PhoneFinderActivity.class);
                intent.putExtra("from", "TransitionActivity");
                intent.putExtra(ORIGINAL_FROM, guideFrom);
                SystemUtil.startActivity(TransitionActivity.this, intent);
            }
        }

        @Override
        public void onLogout(CloudAccount[] accounts, int index) {
            FinderLogger.d(TAG, "onLogout:" + accounts);
            FinderLogger.i(TAG, "onLogout-->" + onlyLoginFlag);
            // A logout ends only-login mode with RESULT_OK; in normal mode it is only logged.
            if (onlyLoginFlag) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * FinishTransitionReceiver.
     */
    private class FinishTransitionReceiver extends BroadcastReceiver {
        private static final String FINISH_ACTION = "com.hihonor.android.findmyphone."
                + "intent.ACTION_TRANSITION_FINISH_ACTIVITY";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and any action other than FINISH_ACTION are ignored, apart from
            // logging.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            FinderLogger.i(TAG, "onReceive: " + action);
            if (FINISH_ACTION.equals(action)) {
                TransitionActivity.this.finish();
            }
        }
    }

}
