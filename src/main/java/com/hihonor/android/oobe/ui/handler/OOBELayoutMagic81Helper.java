package com.hihonor.android.oobe.ui.handler;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.oobe.ui.uiextend.OOBETopView;

/**
 * OOBE layout for MAGIC 15 and 16: the MAGIC 9 rules with the tall phone header, at least 0.8 of
 * the screen width in portrait, and the main region set below it; landscape drops both.
 */
public class OOBELayoutMagic81Helper extends OOBELayoutHelper9 {
    @Override
    protected void layoutPhoneTop(Activity activity, OOBETopView topView, RelativeLayout mainRegion,
            boolean isLand) {
        super.layoutPhoneTop(activity, topView, mainRegion, isLand);
        if (isLand) {
            topView.setMinimumHeight(0);
            UIUtil.setLayoutMarginTop(mainRegion, 0);
        } else {
            UIUtil.setTopLayout(activity, topView, mainRegion, topView);
        }
    }
}
