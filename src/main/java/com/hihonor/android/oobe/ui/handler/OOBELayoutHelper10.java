package com.hihonor.android.oobe.ui.handler;

import android.app.Activity;

import com.hihonor.android.commonlib.util.UIUtil;

/**
 * OOBE layout for MAGIC 21 and 22: pad pages are padded by the MAGIC 10 OOBE column rule instead
 * of a fixed twelfth or eighth of the screen.
 */
public class OOBELayoutHelper10 extends OOBELayoutBaseHelper {
    @Override
    public void layoutPadLandPadding(Activity activity) {
        UIUtil.layoutOOBELandPaddingForMAGIC10(activity);
    }

    @Override
    public void layoutPadPortraitPadding(Activity activity) {
        UIUtil.layoutOOBEPortraitPaddingForMAGIC10(activity);
    }
}
