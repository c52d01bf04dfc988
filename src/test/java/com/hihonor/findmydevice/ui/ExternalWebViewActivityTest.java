/*
 * Opens ExternalWebViewActivity in night mode on the privacy URL from the environment config, then
 * drives its WebViewClient, WebChromeClient and JavaScript bridge through the Robolectric WebView
 * shadow. It checks the loaded URL, the status and navigation bar colours chosen by page URL, that
 * links open in another activity, the bridge's answers, and the set-network view shown when there
 * is no network. call invokes a bridge method with no arguments by reflection.
 */
package com.hihonor.findmydevice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.base.config.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "night")
public class ExternalWebViewActivityTest {
    @Test
    public void loadsPageRecoloursBarsHandsLinksOnAndAnswersBridge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        Properties.load(context);
        // Fixes this system property at 21 for the activity under test.
        ShadowSystemProperties.override("ro.build.magic_api_level", "21");
        String privacy = EnvConfigManager.getEnvConfig("honor_privacy");
        ExternalWebViewActivity activity = Robolectric.buildActivity(ExternalWebViewActivity.class,
            new Intent(context, ExternalWebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, privacy)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadowWeb = shadowOf(webView);
        assertEquals(privacy, shadowWeb.getLastLoadedUrl());

        // privacy and forgot-password pages take the card colour, any other page the normal one
        WebViewClient client = shadowWeb.getWebViewClient();
        int card = activity.getColor(R.color.magic_color_bg_cardview);
        // A query string after the privacy URL still counts as the privacy page and gives the card
        // colour.
        client.onPageStarted(webView, privacy + "?lang=en", null);
        assertEquals(card, activity.getWindow().getStatusBarColor());
        client.onPageStarted(webView, "http://127.0.0.1/other", null);
        assertEquals(activity.getColor(R.color.magic_color_bg), activity.getWindow().getStatusBarColor());
        // The forgot-password page from the loaded properties also takes the card colour, here
        // checked on the navigation bar.
        client.onPageStarted(webView, Properties.getString("oobe.forgot.password"), null);
        assertEquals(card, activity.getWindow().getNavigationBarColor());

        // Returning true keeps the WebView from loading the link; the link is sent as the data of
        // a started activity instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/a"));
        assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());

        Object bridge = shadowWeb.getJavascriptInterface("PhoneFinderExternal");
        // The default locale yields en-US, and the night qualifier makes isDarkMode true.
        assertEquals("en-US", call(bridge, "getSystemLanguage"));
        assertEquals(100f, call(bridge, "getSystemFontThickness"));
        assertEquals(true, call(bridge, "isDarkMode"));

        // without network the set-network entry replaces the page and opens the network settings
        View setNet = activity.findViewById(R.id.web_set_net);
        assertEquals(View.GONE, setNet.getVisibility());
        // A null active network means no connection; the next progress callback checks it and
        // shows the set-network view.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowWeb.getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, setNet.getVisibility());
        setNet.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static Object call(Object bridge, String name) throws ReflectiveOperationException {
        Method method = bridge.getClass().getMethod(name);
        // getMethod finds only public methods, but invoking one on a non-public bridge class from
        // this package needs access granted first.
        method.setAccessible(true);
        return method.invoke(bridge);
    }
}
