package com.hihonor.android.oobe.ui.handler;

import android.app.Activity;
import android.view.View;

import com.hihonor.android.commonlib.util.UIUtil;

/**
 * OOBE layout for MAGIC 17 to 20: phone pages keep the MAGIC 7 side margins instead of the column
 * layout padding.
 */
public class OOBELayoutHelper9 extends OOBELayoutBaseHelper {
    @Override
    protected void layoutPhoneSides(Activity activity, View view) {
        UIUtil.setMarginForMagic7(activity, view);
    }
}
