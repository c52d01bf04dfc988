/*
 * A minimal OOBEBaseActivity page used by the tests. Every content layout hook returns the same
 * oobe_page layout, so the version choice does not change the views. initView fills the base
 * class's top, main and nav fields and makes the page the listener of both nav buttons. Each move
 * hook appends a label to steps, which shows the tests which version's back or next step the base
 * class ran. The click and observer hooks do nothing.
 */
package com.hihonor.android.oobe.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.hihonor.android.oobe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example OOBE page: one layout for every version, a line of text, and back/next
 * steps noted per version.
 */
public class OOBEExampleActivity extends OOBEBaseActivity {
    /**
     * Package-private so the test can read it; the labels appear in the order the move hooks were
     * called.
     */
    final List<String> steps = new ArrayList<>();

    @Override
    protected void initView() {
        // These fields belong to the base class; its layout helper sizes and pads them, and the
        // test reads them after setup.
        topLayout = findViewById(R.id.oobe_top_view);
        mainRegion = findViewById(R.id.oobe_main_region);
        navLayout = findViewById(R.id.oobe_nav_layout);
        TextView text = new TextView(this);
        text.setText("Welcome");
        mainRegion.addView(text);
        // The page itself, as an OOBEBaseActivity, handles these clicks and passes them on to the
        // move hooks below.
        findViewById(R.id.oobe_nav_back_layout).setOnClickListener(this);
        findViewById(R.id.oobe_nav_next_layout).setOnClickListener(this);
    }

    @Override
    protected int getContentLayout() {
        // The same layout for each version, so the tests see the helper's changes and not a
        // different view tree.
        return R.layout.oobe_page;
    }

    @Override
    protected int getContentLayoutMagic8() {
        return R.layout.oobe_page;
    }

    @Override
    protected int getContentLayoutMagic81() {
        return R.layout.oobe_page;
    }

    @Override
    protected int getContentLayoutMagic9() {
        return R.layout.oobe_page;
    }

    @Override
    protected int getContentLayoutMagic10() {
        return R.layout.oobe_page;
    }

    @Override
    protected void moveBackMagic8() {
        steps.add("back 8");
    }

    @Override
    protected void moveBackMagic81() {
        steps.add("back 8.1");
    }

    @Override
    protected void moveBackMagic9() {
        steps.add("back 9");
    }

    @Override
    protected void moveBackCurrent() {
        steps.add("back");
    }

    @Override
    protected void moveNextMagic8() {
        steps.add("next 8");
    }

    @Override
    protected void moveNextMagic81() {
        steps.add("next 8.1");
    }

    @Override
    protected void moveNextMagic9() {
        steps.add("next 9");
    }

    @Override
    protected void moveNextCurrent() {
        steps.add("next");
    }

    /**
     * Left empty: nav steps are seen through the move hooks, not through these version click
     * hooks.
     */
    @Override
    protected void onClickMagic8(View v) {
    }

    @Override
    protected void onClickMagic81(View v) {
    }

    @Override
    protected void onClickMagic9(View v) {
    }

    @Override
    protected void onClickCurrent(View v) {
    }

    /**
     * The page watches nothing, so there is nothing to register or unregister.
     */
    @Override
    protected void registerObserved() {
    }

    @Override
    protected void unregisterObserved() {
    }
}
