package com.hihonor.android.remotecontrol.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.findmydevice.ui.ExternalWebViewActivity;
import com.hihonor.findmydevice.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsVersionAndOpensEachLink() throws Exception {
        // Initialized before the page is built so that code reaching the shared context finds the
        // application.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("9.0.3.301", ((TextView) activity.findViewById(R.id.version_number)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.copyright_label)).getText().toString().contains("2021-2024"));
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.lp_official_website).performClick();
        assertEquals(EnvConfigManager.getEnvConfig("wap_find_phone"), next(shadow).getDataString());

        // The three arrays are parallel: for example, i = 1 pairs the user agreement row with key
        // honor_user_agreement and title hwid_cbg_user_agreement_x.
        int[] rows = {R.id.ab_open_source_permission, R.id.ab_user_agreement_x, R.id.ab_privacy_statement_x};
        String[] keys = {"open_source_url", "honor_user_agreement", "honor_privacy"};
        int[] titles = {R.string.about_open_source_permission, R.string.hwid_cbg_user_agreement_x,
            R.string.hwid_cbg_privacy_statement_x};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent page = next(shadow);
            assertEquals(ExternalWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(EnvConfigManager.getEnvConfig(keys[i]), page.getStringExtra(WebViewActivity.EXTRA_URL));
            assertEquals(activity.getString(titles[i]), page.getStringExtra(WebViewActivity.EXTRA_TITLE));
        }

        activity.findViewById(R.id.ll_record_num).performClick();
        // Read without next, so this start must already be recorded when performClick returns.
        assertEquals(EnvConfigManager.getEnvConfig("beian_url"), shadow.getNextStartedActivity().getDataString());
    }

    /**
     * Peeks inside the loop so that the check does not consume the intent, then removes and
     * returns it once one is queued.
     */
    private static Intent next(ShadowActivity shadow) throws InterruptedException {
        PhoneFinderTestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadow.peekNextStartedActivity() != null;
        });
        return shadow.getNextStartedActivity();
    }
}
