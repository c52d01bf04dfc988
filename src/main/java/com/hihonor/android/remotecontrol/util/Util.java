package com.hihonor.android.remotecontrol.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.findmydevice.ui.ExternalWebViewActivity;
import com.hihonor.findmydevice.ui.WebViewActivity;

import java.util.Locale;

/**
 * Opening web addresses (in a browser or in the app's web page) and the system language for web
 * pages.
 */
public final class Util {
    private static final String TAG = "Util";

    private Util() {
    }

    /**
     * The system language as a web page expects it: language, then the region when there is one,
     * such as "en-US" or "zh-CN".
     */
    public static String getStdLanguageCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * Opens the address in a browser.
     */
    public static void openUriByBrowser(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            FinderLogger.w(TAG, "openUriByBrowser: no context or address");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        SystemUtil.startActivity(context, intent);
    }

    /**
     * Opens the address in the app's web page (ExternalWebViewActivity) under the title; from names
     * the opening page.
     */
    public static void openUriByWebView(Context context, String uri, String title, String from) {
        if (context == null || TextUtils.isEmpty(uri)) {
            FinderLogger.w(TAG, "openUriByWebView: no context or address");
            return;
        }
        Intent intent = new Intent(context, ExternalWebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, uri);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(WebViewActivity.EXTRA_FROM, from);
        SystemUtil.startActivity(context, intent);
    }
}
