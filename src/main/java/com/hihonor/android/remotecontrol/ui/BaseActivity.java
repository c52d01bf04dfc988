package com.hihonor.android.remotecontrol.ui;

import android.app.ActionBar;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ScrollView;

import com.hihonor.devicefinder.pagestyle.activity.BaseBlurPageStyleActivity;

import java.util.Collections;
import java.util.List;

/**
 * Base of the app's pages. With the blur page style the bars take the page's colour and the
 * content scrolls under them; the notch views are kept clear of the display cutout.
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
     * Pads each notch view by the display cutout's side insets once the window knows them.
     */
    protected void initNotchView() {
        View decorView = getWindow().getDecorView();
        decorView.setOnApplyWindowInsetsListener((view, insets) -> {
            Rect safe = cutoutInsets(insets);
            for (View notchView : getNotchView()) {
                if (notchView != null) {
                    notchView.setPadding(safe.left, notchView.getPaddingTop(), safe.right,
                        notchView.getPaddingBottom());
                }
            }
            return view.onApplyWindowInsets(insets);
        });
        decorView.requestApplyInsets();
    }

    private static Rect cutoutInsets(WindowInsets insets) {
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return new Rect();
        }
        return new Rect(cutout.getSafeInsetLeft(), 0, cutout.getSafeInsetRight(), 0);
    }
}
