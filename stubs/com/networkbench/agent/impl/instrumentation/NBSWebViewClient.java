/*
 * Stand-in for the APM agent's web view client: a plain WebViewClient that records page starts and
 * load errors with their time in the log.
 */
package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("NBS", "pageStarted " + url + " at " + SystemClock.elapsedRealtime());
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Log.d("NBS", "pageError " + (error == null ? "" : error.getErrorCode()) + " at "
            + SystemClock.elapsedRealtime());
        super.onReceivedError(view, request, error);
    }
}
