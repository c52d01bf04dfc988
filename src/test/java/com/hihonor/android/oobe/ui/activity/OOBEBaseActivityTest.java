/*
 * Opens OOBEExampleActivity with different "entry_type" extras and "ro.build.magic_api_level"
 * values. It checks which layout helper OOBEBaseActivity picks and what that helper does to the
 * page's top, main and nav views. It also checks how nav clicks reach the back and next step of
 * the chosen version. System property overrides stay in force for the rest of a test, so the order
 * of steps inside each test matters.
 */
package com.hihonor.android.oobe.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.hihonor.android.oobe.R;
import com.hihonor.android.oobe.ui.handler.OOBELayoutHelper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutMagic8Helper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutSettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OOBEBaseActivityTest {
    /**
     * Runs the page through setup (create, start, resume, visible), with entry_type as an extra of
     * its intent.
     */
    private static OOBEExampleActivity open(int entryType) {
        Intent intent = new Intent().putExtra("entry_type", entryType);
        return Robolectric.buildActivity(OOBEExampleActivity.class, intent).setup().get();
    }

    private static void click(OOBEExampleActivity page, int id) {
        page.findViewById(id).performClick();
    }

    @Test
    public void examplePagePicksHelperByVersionAndEntryType() {
        // With the default system properties and entry type 1, the Magic8 helper is picked. It
        // sets the top view's minimum height to 80% of the screen width, e.g. 1080 px wide gives
        // 864 px, and keeps the nav row visible.
        OOBEExampleActivity magic8 = open(1);
        assertTrue(magic8.mLayoutHelper instanceof OOBELayoutMagic8Helper);
        int width = magic8.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (width * 0.8f), magic8.topLayout.getMinimumHeight());
        assertEquals(View.VISIBLE, magic8.navLayout.getVisibility());

        // API level 23 with entry type 1 picks OOBELayoutHelper. It pads the main region by 24 dp
        // on the left (48 px at density 2) and gives the top view a top padding.
        ShadowSystemProperties.override("ro.build.magic_api_level", "23");
        OOBEExampleActivity oobe = open(1);
        assertTrue(oobe.mLayoutHelper instanceof OOBELayoutHelper);
        int columnPadding = (int) (24 * oobe.getResources().getDisplayMetrics().density);
        assertEquals(columnPadding, oobe.mainRegion.getPaddingLeft());
        assertTrue(oobe.topLayout.getPaddingTop() > 0);

        // Entry type 2 picks the settings helper, with API level 23 still set. The nav row is
        // hidden, the page is locked to portrait and the top view gets no top padding.
        OOBEExampleActivity settings = open(2);
        assertTrue(settings.mLayoutHelper instanceof OOBELayoutSettingHelper);
        assertEquals(View.GONE, settings.navLayout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
        assertEquals(0, settings.topLayout.getPaddingTop());
    }

    /**
     * The only test here that clicks: the fast-click guard keeps its last click across tests.
     */
    @Test
    public void navClicksReachTheVersionStepAndFastRepeatsAreDropped() {
        ShadowSystemProperties.override("ro.build.magic_api_level", "23");
        OOBEExampleActivity page = open(1);
        // A day's jump puts any last click, even one from an earlier test, outside the fast-click
        // window, so the first click counts.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        click(page, R.id.oobe_nav_next_layout);
        // This back comes with no clock change after the next, so the guard drops it. The back one
        // second later is recorded.
        click(page, R.id.oobe_nav_back_layout);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(page, R.id.oobe_nav_back_layout);
        // The version is read at click time: level 0 routes the next click to the Magic8 step,
        // recorded as "next 8".
        ShadowSystemProperties.override("ro.build.magic_api_level", "0");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(page, R.id.oobe_nav_next_layout);
        assertEquals(Arrays.asList("next", "back", "next 8"), page.steps);
    }
}
