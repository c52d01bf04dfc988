package com.hihonor.android.remotecontrol.ui.activation;

import android.app.ActionBar;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.ui.BaseActivity;
import com.hihonor.android.remotecontrol.util.StringUtil;
import com.hihonor.android.remotecontrol.util.Util;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;
import com.hihonor.base.ui.ViewUtil;
import com.hihonor.common.grs.GlobalRoutingServiceImpl;
import com.hihonor.findmydevice.ui.utis.JumpUtils;
import com.hihonor.hidisk.common.util.commonutil.StatusBarUtil;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * @Description: About Activity
 */
@NBSInstrumented
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AboutActivity";

    private static final int COPYRIGHT_YEAR_SINCE = 2021;

    /**
     * Type codes passed to jumpToWeb. Each code selects which address and page title are looked
     * up. RECORD_NUM takes a separate path that needs no routing lookup.
     */
    private static final int POLICY_TYPE_ACCOUNT_USER_FOR_BRAND = 3;
    private static final int POLICY_TYPE_OPEN_SOURCE = 1;
    private static final int PROTOCOL_TYPE_ACCOUNT_USER_FOR_BRAND = 2;
    private static final int RECORD_NUM = 4;

    //  当前年份
    private static final int COPYRIGHT_YEAR_NOW = 2024;

    public NBSTraceUnit _nbs_trace;

    // ScrollView
    private HwScrollView mMainLayout = null;
    /**
     * Kept as a field so onConfigurationChanged can reapply the margins to the same layout later.
     */
    private RelativeLayout mAboutLayout;

    /**
     * Go to wap web
     */
    private void goWapWeb() {
        // The address is resolved inside a PhoneFinderTask handed to CloudTaskManager. The browser
        // is opened through runOnUiThread, so it starts on the UI thread whichever thread runs the
        // task.
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() throws CException {
                try {
                    String wapUrl = GlobalRoutingServiceImpl.getInstance().getWapFindPhone();
                    // The lookup can finish after the user has left the page. This check keeps a
                    // browser from being opened for a finishing or destroyed activity.
                    if (isFinishing() || isDestroyed()) {
                        FinderLogger.w(TAG, "activity is finished when go:" + wapUrl);
                        return;
                    }
                    runOnUiThread(() -> Util.openUriByBrowser(AboutActivity.this, wapUrl));
                } catch (CException e) {
                    // A lookup failure is only logged; the user sees no page and no message.
                    FinderLogger.e(TAG, "jumpBrowser CException");
                }
            }
        }, false);
    }

    /**
     * To set onClick listener on the view
     *
     * @param viewID
     *            viewID
     */
    private void initClickEvent(int viewID) {
        // A missing view is skipped quietly, so a layout without one of the entries still loads.
        View view = ViewUtil.findViewById(this, viewID);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Jump to web view
     *
     * @param type Jump type, such as user agreement or privacy statement
     */
    private void jumpToWeb(int type) {
        FinderLogger.i(TAG, "jumpToWeb type:" + type);

        // A one-element array lets the anonymous task below assign the address, because captured
        // locals must be effectively final.
        final String[] requestUri = {null};
        // The record-number entry reads its address from environment config and hands it straight
        // to JumpUtils on the calling thread. It uses no task and does no empty check.
        if (type == RECORD_NUM) {
            requestUri[0] = EnvConfigManager.getEnvConfig("beian_url");
            FinderLogger.d(TAG, "jumpWebView beian Uri:" + requestUri[0]);
            JumpUtils.jumpThirdApp(AboutActivity.this, requestUri[0]);
            return;
        }

        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() throws CException {
                try {
                    // A type other than 1, 2 or 3 leaves both the address and the title null,
                    // which ends in the warning branch below.
                    String webTitle = null;
                    if (type == POLICY_TYPE_OPEN_SOURCE) {
                        requestUri[0] = GlobalRoutingServiceImpl.getInstance().getOpenSourceUrlV2();
                        webTitle = getString(R.string.about_open_source_permission);
                    } else if (type == PROTOCOL_TYPE_ACCOUNT_USER_FOR_BRAND) {
                        requestUri[0] = GlobalRoutingServiceImpl.getInstance().getHonorUserAgreement();
                        webTitle = getString(R.string.hwid_cbg_user_agreement_x);
                    } else if (type == POLICY_TYPE_ACCOUNT_USER_FOR_BRAND) {
                        requestUri[0] = GlobalRoutingServiceImpl.getInstance().getHonorPrivacy();
                        webTitle = getString(R.string.hwid_cbg_privacy_statement_x);
                    }
                    // A null or empty address from routing is logged and dropped, so no blank page
                    // is opened.
                    if (!TextUtils.isEmpty(requestUri[0])) {
                        if (isFinishing() || isDestroyed()) {
                            FinderLogger.w(TAG, "activity is finished when go:" + requestUri[0]);
                            return;
                        }
                        // Copied to a final local because webTitle is reassigned above and so
                        // cannot be captured by the lambda.
                        final String finalWebTitle = webTitle;
                        runOnUiThread(
                            () -> Util.openUriByWebView(AboutActivity.this, requestUri[0], finalWebTitle, TAG));
                    } else {
                        FinderLogger.w(TAG, "request url is null when jump to web");
                    }
                } catch (CException e) {
                    FinderLogger.e(TAG, "SpanClickListener getOpenSourceUrl CException");
                }
            }
        }, false);
    }

    protected void initView() {
        // The layout must be set first, because every view lookup below searches it.
        setContentView(R.layout.activity_about_7);
        mAboutLayout = (RelativeLayout) ViewUtil.findViewById(this, R.id.about_layout);
        mMainLayout = (HwScrollView) ViewUtil.findViewById(this, R.id.about_scrollview);
        bindBlurScrollView(mMainLayout);

        TextView versionNum = (HwTextView) ViewUtil.findViewById(this, R.id.version_number);
        UIUtil.setMarginForMagic7(this, mAboutLayout);
        // If the lookup of the app's own package throws, packageInfo stays null and the version
        // label is set to an empty string.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            FinderLogger.e(TAG, "initView NameNotFoundException");
        }

        versionNum.setText(packageInfo != null ? packageInfo.versionName : "");

        getWindow().getDecorView().setContentDescription(getString(R.string.setting_about));
        TextView copyright = (HwTextView) ViewUtil.findViewById(this, R.id.copyright_label);
        copyright.setVisibility(View.VISIBLE);
        copyright.setText(
            StringUtil.getConbineString(R.string.phone_finder_copyright_new, COPYRIGHT_YEAR_SINCE, COPYRIGHT_YEAR_NOW));

        // Each of these five ids has a matching branch in onClick. A new entry needs both a line
        // here and a branch there.
        initClickEvent(R.id.lp_official_website);
        initClickEvent(R.id.ab_open_source_permission);
        initClickEvent(R.id.ab_user_agreement_x);
        initClickEvent(R.id.ab_privacy_statement_x);
        initClickEvent(R.id.ll_record_num);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The exit hook is also called before this early return, so every enter call is matched by
        // an exit.
        if (v == null) {
            FinderLogger.w(TAG, "view is null when onClick");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Ids not listed here fall through with no action, and only the exit hook runs.
        if (v.getId() == R.id.lp_official_website) {
            goWapWeb();
        } else if (v.getId() == R.id.ab_open_source_permission) {
            jumpToWeb(POLICY_TYPE_OPEN_SOURCE);
        }  else if (v.getId() == R.id.ab_user_agreement_x) {
            jumpToWeb(PROTOCOL_TYPE_ACCOUNT_USER_FOR_BRAND);
        } else if (v.getId() == R.id.ab_privacy_statement_x) {
            jumpToWeb(POLICY_TYPE_ACCOUNT_USER_FOR_BRAND);
        } else if (v.getId() == R.id.ll_record_num){
            jumpToWeb(RECORD_NUM);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the margin helper from initView now that the new configuration is in place.
        UIUtil.setMarginForMagic7(this, mAboutLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        FinderLogger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested for this window after the base setup and before the
        // views are built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initView();

        UIUtil.setStatusBarIcon(this);
        ActionBar bar = getActionBar();
        // Without an action bar, the title, the bar colours, the status bar background and the
        // top-container colour are all skipped, not only the bar itself.
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(getString(R.string.setting_about));

            UIUtil.actionBarExsetAppbarBackground(bar,
                new ColorDrawable(getColor(R.color.magic_color_bg_cardview)));
            StatusBarUtil.setStatusBarBackground(this,
                R.color.magic_color_bg_cardview);
            bindTopContainerBgColor(getColor(R.color.magic_color_bg_cardview));
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onCreatePageNotAdaptedStyle() {
        // Used when the page is not in the adapted style: the translucent status flag is cleared
        // and system UI visibility is reset to visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean isAdaptedBlurPageStyle() {
        return true;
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
}
