package com.hihonor.android.remotecontrol.ui;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.hihonor.devicefinder.pagestyle.activity.BaseBlurPageStyleActivity;

import java.util.Collections;
import java.util.List;

/**
 * Base of the app's pages. With the blur page style the bars take the page's colour and the
 * content scrolls under them; the notch views fit the display cutout.
 */
public class BaseActivity extends BaseBlurPageStyleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAdaptedBlurPageStyle()) {
            onCreatePageNotAdaptedStyle();
        }
    }

    /**
     * Whether the page takes the blur page style.
     */
    protected boolean isAdaptedBlurPageStyle() {
        return false;
    }

    /**
     * Set-up of a page that does not take the blur page style.
     */
    protected void onCreatePageNotAdaptedStyle() {
    }

    /**
     * Whether the page's bottom region stays fixed below its scrolling content.
     */
    protected boolean isFixBottomMode() {
        return false;
    }

    /**
     * The views to keep clear of the display cutout.
     */
    protected List<View> getNotchView() {
        return Collections.emptyList();
    }

    /**
     * Lets the page's content scroll under the bars; a page without a fixed bottom also scrolls
     * under the navigation bar.
     */
    protected void bindBlurScrollView(ScrollView scrollView) {
        if (scrollView == null || !isAdaptedBlurPageStyle()) {
            return;
        }
        scrollView.setClipToPadding(false);
        if (!isFixBottomMode()) {
            scrollView.setOnApplyWindowInsetsListener((view, insets) -> {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    insets.getStableInsetBottom());
                return insets;
            });
        }
    }

    /**
     * Colours the bar region (status bar and action bar) of a blur-style page.
     */
    protected void bindBlurBarBgColor(int color) {
        getWindow().setStatusBarColor(color);
        bindTopContainerBgColor(color);
    }

    /**
     * Colours the top container, the action bar.
     */
    protected void bindTopContainerBgColor(int color) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Has each notch view (the notch-fit layouts, which pad themselves by the display cutout) fit
     * the window's cutout.
     */
    protected void initNotchView() {
        for (View notchView : getNotchView()) {
            if (notchView != null) {
                notchView.requestApplyInsets();
            }
        }
    }
}
