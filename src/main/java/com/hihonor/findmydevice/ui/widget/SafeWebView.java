package com.hihonor.findmydevice.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: it never reads local files or content providers, and its client is set
 * together with the choice of Safe Browsing checks.
 */
public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
        restrictLocalAccess();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        restrictLocalAccess();
    }

    /**
     * Sets the client; isSafeBrowsing turns the Safe Browsing check of visited addresses on or off
     * (off for pages the app itself names).
     */
    public void setWebViewClient(WebViewClient client, boolean isSafeBrowsing) {
        super.setWebViewClient(client);
        getSettings().setSafeBrowsingEnabled(isSafeBrowsing);
    }

    private void restrictLocalAccess() {
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
    }
}
