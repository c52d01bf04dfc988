/*
 * Shows web content in a WebView screen built on WebViewActivity. onCreate builds the view and
 * finishes the screen if that throws; launches from ActivationNormalActivity take a separate
 * layout path. The installed web client recolors the app bar and system bars at each page start,
 * depending on whether the URL contains the privacy or forgot-password path. Every non-empty link
 * is handed to JumpUtils.jumpThirdApp instead of loading in place. A chrome client drives the
 * progress bar, and a JavaScript bridge named PhoneFinderExternal gives pages the language, font
 * weight, dark mode and an outward jump.
 */
package com.hihonor.findmydevice.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.util.Util;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.config.Properties;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.common.grs.GlobalRoutingServiceImpl;
import com.hihonor.devicefinder.updater.utils.NetWorkUtils;
import com.hihonor.findmydevice.ui.utis.ActionBarExUtils;
import com.hihonor.findmydevice.ui.utis.JumpUtils;
import com.hihonor.findmydevice.ui.widget.AndroidBug5497Workaround;
import com.hihonor.helper.NbsAppAgentHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.lang.ref.WeakReference;
import java.net.URL;

@NBSInstrumented
public class ExternalWebViewActivity extends WebViewActivity {
    private static final String TAG = "ExternalWebViewActivity";

    private static final int STATUS_BAR_FLAGS = 13058;

    private static final int STATUS_BAR_FLAGS_DARK = 4866;

    private static final int MODE_NORMAL = 0;

    private static final int MODE_PRIVACY = 1;

    /**
     * Created only after initView and showWebView succeed, so it is null when onCreate returns
     * early; onDestroy checks for that.
     */
    private AndroidBug5497Workaround bug5497Workaround;

    /**
     * Matches by substring on the URL path only, so the host is ignored. If the privacy path is
     * /privacy/index.html, any loaded URL that contains that text counts. A URL that will not
     * parse, including a null property value, lands in the catch and gives false, which keeps the
     * normal colors.
     */
    private boolean isLoadingPrivacyUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            FinderLogger.w(TAG, "loading url is empty when check privacy url");
            return false;
        }

        try {
            String urlStrPrivacy = GlobalRoutingServiceImpl.getInstance().getHonorPrivacy();
            URL privacyUrl = new URL(urlStrPrivacy);

            String urlForgetPw = Properties.getString("oobe.forgot.password");
            URL forgotPasswordUrl = new URL(urlForgetPw);

            return url.contains(privacyUrl.getPath()) || url.contains(forgotPasswordUrl.getPath());
        } catch (Exception e) {
            FinderLogger.e(TAG, "check privacy url error", e);
        }

        return false;
    }

    private void onUrlLoading(final String url) {
        boolean isPrivacy = isLoadingPrivacyUrl(url);
        // Runs at every page start, so leaving a privacy page brings the normal colors back.
        setSystemBarColor(isPrivacy ? MODE_PRIVACY : MODE_NORMAL);
    }

    /**
     * Both branches color the same five surfaces and differ only in the color resource.
     * mCutoutLayout comes from the parent class and must already exist.
     */
    private void setSystemBarColor(int mode) {
        if (mode == MODE_PRIVACY) {
            int bgColor = R.color.magic_color_bg_cardview;
            ActionBarExUtils.setAppbarBackground(this, ContextCompat.getDrawable(this, bgColor));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, bgColor));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, bgColor));
            mCutoutLayout.setBackgroundResource(bgColor);
            getWindow().setBackgroundDrawableResource(bgColor);
        } else {
            int bgColor = R.color.magic_color_bg;
            ActionBarExUtils.setAppbarBackground(this, ContextCompat.getDrawable(this, bgColor));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, bgColor));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, bgColor));
            mCutoutLayout.setBackgroundResource(bgColor);
            getWindow().setBackgroundDrawableResource(bgColor);
        }
    }

    /**
     * Top margin is the status bar height plus, on older versions or tablets, the action bar
     * height. With a status bar of 80 and an action bar of 140, a tablet gets 220 and a newer
     * phone gets 80.
     */
    private void setWebViewMargin() {
        FinderLogger.i(TAG, "setWebViewMargin");
        if (mWebView == null) {
            FinderLogger.e(TAG, "setWebViewMargin webView is null");
            return;
        }

        int statusBarHeight = UIUtil.getStatusBarHeight(this);
        int actionBarHeight = 0;
        // 低版本或平板上需额外加上操作栏高度
        if (MAGICVersionHelper.getMagicVersion() <= 31 || UIUtil.isPad()) {
            actionBarHeight = UIUtil.getActionBarHeight(this);
        }
        // The cast needs the WebView's parent to be a RelativeLayout. A ClassCastException here is
        // a RuntimeException, so onCreate catches it and finishes the screen.
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        rParams.topMargin = statusBarHeight + actionBarHeight;
        mWebView.setLayoutParams(rParams);
    }

    @Override
    protected void initView() {
        HiHonorSafeIntent intent = new HiHonorSafeIntent(getIntent());
        String from = intent.getStringExtra("from");
        // Only this caller gets the named parent layout, the fixed system UI flags and the manual
        // top margin. Every other launch uses the default initView.
        if ("ActivationNormalActivity".equals(from)) {
            super.initView("ActivationNormalActivity");
            if (UIUtil.isDarkModeCompat(getWindow().getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(STATUS_BAR_FLAGS_DARK);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(STATUS_BAR_FLAGS);
            }
            setWebViewMargin();
        } else {
            super.initView();
        }

        // mSetNet may not exist in every layout, so the click handler is attached only when it
        // does.
        if (mSetNet != null) {
            mSetNet.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                NetWorkUtils.setNet(ExternalWebViewActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FinderLogger.i(TAG, "onActivityResult resultCode: " + resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        FinderLogger.i(TAG, "onCreate");
        // Any RuntimeException from building the view finishes the activity, and the start-up
        // trace is closed before returning.
        try {
            initView();
        } catch (RuntimeException e) {
            FinderLogger.e(TAG, "can not find webView:" + e.getMessage());
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        showWebView();
        // 软键盘升起后，高度自适配
        bug5497Workaround = new AndroidBug5497Workaround(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bug5497Workaround != null) {
            bug5497Workaround.removeOnGlobalLayoutListener();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new extras, but initView does not run again, so a new from
        // value does not change the current layout.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int itemId = item.getItemId();
        // The home button closes the screen instead of going back through the WebView history.
        if (itemId == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setWebView(boolean loadNeed) {
        super.setWebView(loadNeed);
        // Set after super.setWebView so this client and chrome client replace whatever the parent
        // installed.
        mWebView.setWebViewClient(new MyWebViewClient(), false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NbsAppAgentHelper.getInstance().notifyJsMonitorProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    // At 100 the bar is hidden; any other value shows it and sets that value, so a
                    // reload from 100 down to 10 makes it visible again.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                } else {
                    FinderLogger.w(TAG, "onProgressChanged mTitleBar is null. Progress:" + newProgress);
                }
                super.onProgressChanged(view, newProgress);
                // Runs on every progress update, not only once the page has finished loading.
                checkNetWorkState();
            }
        });
        // The bridge is added only when loadNeed is true, so pages loaded without it cannot call
        // PhoneFinderExternal.
        if (loadNeed) {
            mWebView.addJavascriptInterface(new PhoneFinderExternal(this), "PhoneFinderExternal");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        NBSGestureInstrument.dispatchTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        return super.onKeyDown(keyCode, e);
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

    @NBSInstrumented
    private class MyWebViewClient extends NBSWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onUrlLoading(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            FinderLogger.e(TAG, "onReceivedSslError");
        }

        /**
         * An empty URL returns false, and the WebView loads it itself. Any other URL returns true,
         * so the current page stays and JumpUtils decides where the link goes.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FinderLogger.d(TAG, "shouldOverrideUrlLoading, url:" + url);
            if (TextUtils.isEmpty(url)) {
                FinderLogger.e(TAG, "shouldOverrideUrlLoading, url is empty");
                return false;
            }
            JumpUtils.jumpThirdApp(ExternalWebViewActivity.this, url);
            return true;
        }
    }

    private class PhoneFinderExternal {
        private final WeakReference<ExternalWebViewActivity> mActivity;

        public PhoneFinderExternal(ExternalWebViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public String getSystemLanguage() {
            return Util.getStdLanguageCode();
        }

        @JavascriptInterface
        public float getSystemFontThickness() {
            // Reads the secure setting font_weight_scale with a default of 100 and widens the int
            // to a float. If the read throws, the value stays 100.
            float fontThickness = 100.0f;
            try {
                fontThickness = Settings.Secure.getInt(
                        getContentResolver(), "font_weight_scale", 100);
            } catch (Exception e) {
                FinderLogger.e(TAG, "getSystemFontThickness", e);
            }
            FinderLogger.i(TAG, "fontThickness :" + fontThickness);
            return fontThickness;
        }

        @JavascriptInterface
        public boolean isDarkMode() {
            FinderLogger.i(TAG, "isDarkMode");
            return UIUtil.isDarkModeCompat(mActivity.get());
        }

        @JavascriptInterface
        public void jumpToBrowsable(String url) {
            FinderLogger.i(TAG, "jumpToBrowsable");
            JumpUtils.jumpThirdApp(mActivity.get(), url);
        }
    }
}
