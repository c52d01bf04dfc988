package com.hihonor.android.oobe.ui.handler;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.oobe.ui.uiextend.OOBENavLayout;
import com.hihonor.android.oobe.ui.uiextend.OOBETopView;

/**
 * Lays out an OOBE page by device and orientation: the top view, the main region and the nav
 * layout take their sizes, margins and paddings from UIUtil. These are the rules of the current
 * MAGIC version in the OOBE; the helpers of older versions and of the settings entry override
 * only the hooks that differ.
 */
public abstract class OOBELayoutBaseHelper {
    /**
     * Set by layoutPhoneLand or layoutPhonePortrait for the layoutPhoneAllOrientation that follows.
     */
    private boolean mIsPhoneLand;

    public void layoutPhoneLand() {
        mIsPhoneLand = true;
    }

    public void layoutPhonePortrait() {
        mIsPhoneLand = false;
    }

    public void layoutPhoneAllOrientation(Activity activity, OOBETopView topView, RelativeLayout mainRegion,
            OOBENavLayout navLayout) {
        layoutTopInsets(activity, topView);
        layoutPhoneTop(activity, topView, mainRegion, mIsPhoneLand);
        layoutPhoneSides(activity, mainRegion);
        layoutPhoneSides(activity, navLayout);
    }

    public void layoutPadLand(Activity activity, OOBETopView topView, RelativeLayout mainRegion) {
        layoutPadTop(activity, topView, mainRegion, true);
        UIUtil.setPadHorizontalMargin(activity, mainRegion);
    }

    public void layoutPadPortrait(Activity activity, OOBETopView topView, RelativeLayout mainRegion) {
        layoutPadTop(activity, topView, mainRegion, false);
        UIUtil.setPadHorizontalMargin1O8(activity, mainRegion);
    }

    public void layoutPadLandPadding(Activity activity) {
        UIUtil.layoutOneTwelfthPadding(activity);
    }

    public void layoutPadPortraitPadding(Activity activity) {
        UIUtil.layoutOneEighthPadding(activity);
    }

    public void layoutPadAllOrientation(Activity activity, OOBETopView topView, RelativeLayout mainRegion,
            OOBENavLayout navLayout) {
        layoutTopInsets(activity, topView);
        UIUtil.setPadVerticalMargin(navLayout);
    }

    public void layoutPadInMultiMode(Activity activity) {
        UIUtil.layoutOOBEMultiModePaddingForMAGIC10(activity);
    }

    public void layoutFoldableExpandLand(Activity activity, OOBETopView topView,
            RelativeLayout mainRegion, OOBENavLayout navLayout) {
        UIUtil.setPadTopLayout(activity, topView);
        UIUtil.setPadHorizontalMargin1O9(activity, mainRegion);
    }

    public void layoutFoldableExpandPortrait(Activity activity, OOBETopView topView,
            RelativeLayout mainRegion, OOBENavLayout navLayout) {
        UIUtil.setPadTopLayout(activity, topView);
        UIUtil.setPadHorizontalMargin1O8(activity, mainRegion);
    }

    public void layoutFoldableExpandAllOrientation(Activity activity, OOBETopView topView,
            RelativeLayout mainRegion, OOBENavLayout navLayout) {
        layoutTopInsets(activity, topView);
        UIUtil.setPadVerticalMargin(navLayout);
    }

    /**
     * Whether the page runs inside settings, under its action bar, rather than in the OOBE.
     */
    protected boolean isSettingEntry() {
        return false;
    }

    /**
     * Phone header: 3/4 of the screen's short side in landscape, its own height in portrait.
     */
    protected void layoutPhoneTop(Activity activity, OOBETopView topView, RelativeLayout mainRegion,
            boolean isLand) {
        if (isLand) {
            UIUtil.setPhoneWelcomeLandscapeLayout(activity, topView);
        } else {
            UIUtil.setLayoutHeightWrap(topView);
        }
    }

    /**
     * Phone sides: no margin left from an unfolded layout, and the column layout padding.
     */
    protected void layoutPhoneSides(Activity activity, View view) {
        UIUtil.setPadVerticalMargin(view);
        UIUtil.setPaddingForColumnsLayout(activity, view);
    }

    /**
     * Pad header: 9/21 of the short side in the OOBE; in settings half the window, set down below
     * the action bar.
     */
    protected void layoutPadTop(Activity activity, OOBETopView topView, RelativeLayout mainRegion,
            boolean isLand) {
        if (!isSettingEntry()) {
            UIUtil.setPadTopLayout(activity, topView);
        } else if (isLand) {
            UIUtil.setSettingPadLandTopLayout(activity, topView, topView);
        } else {
            UIUtil.setSettingPadPortraitTopLayout(activity, topView, topView);
        }
    }

    /**
     * The OOBE page has no action bar, so its header leaves room for the status bar.
     */
    private void layoutTopInsets(Activity activity, OOBETopView topView) {
        if (!isSettingEntry()) {
            UIUtil.setStatusBarPadding(activity, topView);
        }
    }
}
