/*
 * Shows the unbind appeal page, which fetches an unbind code and displays it with guidance text,
 * or shows an error with a retry option. initView looks up the views, registers three listeners on
 * the RemoteActivationUtil singleton and starts the first fetch; onDestroy removes the same three
 * listeners. Each fetch sets the loading state and asks the util to query activation status for
 * the account's site ID. Results come back through mGetCode, which switches the page to the
 * success or error state through setUIState. The FRP token from the launching intent is passed on
 * only when the network settings screen is opened.
 */
package com.hihonor.android.remotecontrol.ui.activation;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.util.RemoteActivationUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.ui.ViewUtil;
import com.hihonor.hidisk.common.util.commonutil.StatusBarUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.NumberFormat;

/**
 * 解绑申诉页面
 */
@NBSInstrumented
public class ActivationAppealActivity extends ActivationBaseActivity {
    private static final String TAG = "ActivationAppealActivity";

    /**
     * Page states for setUIState; each state leaves exactly one of the progress bar, error view
     * and main content visible. The value of STATE_ERROR, 1, is also compared with the result code
     * in onGetCodeFailued.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_SUCCESS = 2;

    public NBSTraceUnit _nbs_trace;

    private int mUiState = STATE_LOADING;
    private View mMainContent;
    private View mProgressBar;
    private TextView mUnbandCode;
    private View mGetCodeError;
    private TextView mRetry;
    private View mSetNetwork;

    /**
     * Read from the launching intent in onCreate and used only to forward to the settings screen
     * in setNet.
     */
    private String mFrpToken = null;

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.appeal_activation);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activation_appeal_101;
    }

    /**
     * Layout choice per UI version. The Magic8 and Magic9 variants share one layout, and
     * getContentLayout returns a separate one.
     */
    @Override
    protected int pfGetContentLayoutMagic8() {
        return R.layout.activation_appeal;
    }

    @Override
    protected int pfGetContentLayoutMagic9() {
        return R.layout.activation_appeal;
    }

    @Override
    protected int pfGetContentLayoutMagic10() {
        return R.layout.activation_appeal_100;
    }

    @Override
    protected void initView() {
        // Base setup runs first, then the action bar, status bar and window background are given
        // the card-view colour.
        super.initView();

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            UIUtil.actionBarExsetAppbarBackground(bar,
                new ColorDrawable(getColor(R.color.magic_color_bg_cardview)));
            StatusBarUtil.setStatusBarBackground(this,
                R.color.magic_color_bg_cardview);
        }
        getWindow().setBackgroundDrawableResource(R.color.magic_color_bg_cardview);
        mMainContent = ViewUtil.findViewById(this, R.id.activation_main);
        mProgressBar = ViewUtil.findViewById(this, R.id.activation_progressbar);
        mGetCodeError = ViewUtil.findViewById(this, R.id.activation_error);
        mUnbandCode = (TextView) ViewUtil.findViewById(this, R.id.activation_unbandingcode);
        mRetry = (TextView) ViewUtil.findViewById(this, R.id.activation_retry);
        mSetNetwork = ViewUtil.findViewById(this, R.id.goto_set_network);
        // The retry and network links are optional in the layout. Clicks on either reach onClick,
        // which also calls the base class handler.
        if (mRetry != null) {
            mRetry.setOnClickListener(this);
        }
        if (mSetNetwork != null) {
            mSetNetwork.setOnClickListener(this);
        }

        // This view is used without a null check, so every layout variant must contain it. It is
        // filled with the shown address string.
        TextView website = (TextView) ViewUtil.findViewById(this, R.id.activation_tv_website_desc);
        website.setText(
            getString(R.string.unbanding_title_website_90, getString(R.string.phonefinder_show_url)));
        TextView goodsItem1 = (TextView) ViewUtil.findViewById(this, R.id.unbanding_goods_1);
        if (goodsItem1 != null) {
            // The item numbers go through the locale's NumberFormat, so 1 and 2 appear in the
            // user's digits.
            goodsItem1.setText(getString(R.string.unbanding_goods_list_1,
                NumberFormat.getNumberInstance().format(1)));
        }
        TextView goodsItem2 = (TextView) ViewUtil.findViewById(this, R.id.unbanding_goods_2);
        if (goodsItem2 != null) {
            goodsItem2.setText(getString(R.string.unbanding_goods_list_2,
                NumberFormat.getNumberInstance().format(2)));
        }
        initErrorLayout();

        // Listeners are registered before the first fetch starts, so they are already in place
        // when a result is reported.
        RemoteActivationUtil.getInstance().addFinishListen(mOnFinish);
        RemoteActivationUtil.getInstance().addGetCodeListen(mGetCode);
        RemoteActivationUtil.getInstance().addActivationListen(mActivationListen);
        startGetUnbindCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // In dark mode LIGHT_STATUS_BAR is left out, so status bar icons stay light. Otherwise
        // both branches hide the navigation bar in sticky immersive mode and lay out as if it were
        // hidden.
        if (UIUtil.isDarkModeCompat(getWindow().getContext())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        mFrpToken = new HiHonorSafeIntent(getIntent()).getStringExtra(ControlConstants.FRP_TOKEN);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        super.onClick(v);
        int viewId = v.getId();
        // Retry restarts the whole fetch, which puts the page back into the loading state.
        if (R.id.activation_retry == viewId) {
            startGetUnbindCode();
        } else if (R.id.goto_set_network == viewId) {
            setNet();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home arrow closes the page directly. The exit hook runs before either return, so
        // enter and exit stay paired.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    @Override
    protected void onPause() {
        super.onPause();
        FinderLogger.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        FinderLogger.i(TAG, "onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        // The util is a singleton, so listeners left registered would keep this activity reachable
        // and would receive callbacks after it is gone. These three removals mirror the additions
        // in initView.
        RemoteActivationUtil.getInstance().removeFinishListen(mOnFinish);
        RemoteActivationUtil.getInstance().removeGetCodeListen(mGetCode);
        RemoteActivationUtil.getInstance().removeActivationListen(mActivationListen);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

    private void initErrorLayout() {
        DisplayMetrics dm = UIUtil.getDisplayMetrics(this);
        // Places the retry text about a third of the way down the screen, measured below the bars.
        // For example, a height of 2400 px gives 792; minus a 168 px action bar and a 96 px status
        // bar, that leaves a top margin of 528 px.
        float thirdOfHeight = dm.heightPixels * 0.33F;
        float top = thirdOfHeight - UIUtil.getActionBarHeight(this) - UIUtil.getStatusBarHeight(this);
        UIUtil.setLayoutMarginTop(mRetry, top);
    }

    /**
     * Static, so it holds no reference to the activity. When the util reports a false unbind-code
     * state, this listener asks the util for the code again; a true result does nothing here.
     */
    private static class RemoteActivation implements RemoteActivationUtil.IActivationStateListen {
        @Override
        public void onUnbandCodeState(boolean result) {
            if (!result) {
                RemoteActivationUtil.getInstance().startGetUnbindCode();
            }
        }
    }

    private RemoteActivationUtil.IActivationStateListen mActivationListen = new RemoteActivation();

    private void setNet() {
        Intent intent = new Intent();
        // API 26 and up open wireless settings in the settings app with the use_magic_ui extra,
        // and API 11 to 25 open Wi-Fi settings. Older versions address the settings component
        // explicitly with a VIEW action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.WIRELESS_SETTINGS");
            SystemUtil.setPackage(intent, "com.android.settings");
            intent.putExtra("use_magic_ui", true);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent.setAction("android.settings.WIFI_SETTINGS");
            SystemUtil.setPackage(intent, "com.android.settings");
        } else {
            intent.setComponent(new ComponentName("com.android.settings", "android.settings.WIFI_SETTINGS"));
            intent.setAction("android.intent.action.VIEW");
        }
        try {
            // The FRP token is attached on every path. If no activity handles the intent, the
            // failure is only logged and the page stays as it is.
            intent.putExtra(ControlConstants.FRP_TOKEN, mFrpToken);
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            FinderLogger.e(TAG, "startActivity: setNet failed");
        }
    }

    /**
     * When the util signals finish, the page calls onBack(true).
     */
    private RemoteActivationUtil.IFinishListen mOnFinish = () -> onBack(true);

    private RemoteActivationUtil.IGetCodeListen mGetCode = new RemoteActivationUtil.IGetCodeListen() {
        @Override
        public void onGetCode(String code) {
            // A code that arrives when the code view is absent is dropped and the state is left
            // unchanged, so the page stays in loading.
            if (mUnbandCode == null) {
                return;
            }
            mUnbandCode.setText(code);
            setUIState(STATE_SUCCESS);
        }

        @Override
        public void onGetCodeFailued(int resultCode) {
            // Both views are needed to show the error. If either is missing, the call is ignored
            // and the state does not change.
            if (mRetry == null || mSetNetwork == null) {
                return;
            }
            // A result code equal to STATE_ERROR (1) shows the settings link with the
            // invalid-network text. Any other code, for example 2, hides the link and shows the
            // server-failure text instead.
            if (resultCode == STATE_ERROR) {
                mSetNetwork.setVisibility(View.VISIBLE);
                mRetry.setText(R.string.unbanding_net_invalued);
            } else {
                mSetNetwork.setVisibility(View.GONE);
                mRetry.setText(R.string.connect_server_fail_msg1);
            }
            setUIState(STATE_ERROR);
        }
    };

    private void setUIState(int state) {
        mUiState = state;
        // For example, STATE_ERROR hides the progress bar and the main content and shows only the
        // error view. mUiState records the last state set.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mGetCodeError.setVisibility(STATE_ERROR == mUiState ? View.VISIBLE : View.GONE);
        mMainContent.setVisibility(STATE_SUCCESS != mUiState ? View.GONE : View.VISIBLE);
    }

    private void startGetUnbindCode() {
        // The loading state is shown first, so a retry clears any earlier error. The query result
        // then arrives through the registered listeners.
        setUIState(STATE_LOADING);
        RemoteActivationUtil.getInstance()
            .startQueryActivationStatus(AccountHelper.getAccountInfo(getApplicationContext()).getSiteID());
    }
}
