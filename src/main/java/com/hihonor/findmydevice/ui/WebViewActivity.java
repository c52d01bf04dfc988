package com.hihonor.findmydevice.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.findmydevice.ui.widget.SafeWebView;

/**
 * Base of the app's web pages: shows the address the intent carries (EXTRA_URL) under its title
 * (EXTRA_TITLE), with a progress bar, and a set-network entry in place of the page while there is
 * no network.
 */
public class WebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_FROM = "from";

    private static final String TAG = "WebViewActivity";

    protected SafeWebView mWebView;

    protected ProgressBar mProgressBar;

    protected View mSetNet;

    protected View mCutoutLayout;

    private boolean mIsNetConnected = true;

    /**
     * Lays out the page as opened from within the app.
     */
    protected void initView() {
        initView(null);
    }

    /**
     * Lays out the page; a page opened from another screen (from) lays its content out under the
     * app bar, which the caller then keeps clear with a margin.
     */
    protected void initView(String from) {
        FinderLogger.i(TAG, "initView from " + from);
        if (!TextUtils.isEmpty(from)) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }
        setContentView(R.layout.activity_web_view);
        mCutoutLayout = findViewById(R.id.web_cutout_layout);
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.web_progress);
        mSetNet = findViewById(R.id.web_set_net);
        String title = new HiHonorSafeIntent(getIntent()).getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sets the web view up and loads the intent's address.
     */
    protected void showWebView() {
        setWebView(true);
        checkNetWorkState();
        String url = new HiHonorSafeIntent(getIntent()).getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            FinderLogger.w(TAG, "showWebView: no address");
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * Sets the web view up; a page that needs loading (loadNeed) runs its scripts.
     */
    protected void setWebView(boolean loadNeed) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(loadNeed);
        settings.setDomStorageEnabled(loadNeed);
        mWebView.setWebViewClient(new WebViewClient(), true);
    }

    /**
     * Shows the set-network entry instead of the page while there is no network, and reloads the
     * page once the network is back.
     */
    protected void checkNetWorkState() {
        boolean isConnected = BaseCommonUtil.isNetWorkConnected(this);
        if (mSetNet != null) {
            mSetNet.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
        mWebView.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        if (isConnected && !mIsNetConnected) {
            mWebView.reload();
        }
        mIsNetConnected = isConnected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            checkNetWorkState();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
