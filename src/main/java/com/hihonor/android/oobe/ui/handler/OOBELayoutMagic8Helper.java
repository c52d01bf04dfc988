package com.hihonor.android.oobe.ui.handler;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.oobe.ui.uiextend.OOBETopView;

/**
 * Layout for MAGIC 14 and below, in the OOBE and in settings alike: the MAGIC 8.1 rules with the
 * 4:3 pad header, whose main region sits 0.128 of the short side below it.
 */
public class OOBELayoutMagic8Helper extends OOBELayoutMagic81Helper {
    @Override
    protected void layoutPadTop(Activity activity, OOBETopView topView, RelativeLayout mainRegion,
            boolean isLand) {
        UIUtil.set4to3(activity, topView, mainRegion, topView);
    }
}
