package com.hihonor.android.oobe.ui.handler;

/**
 * Settings-entry layout for MAGIC 21 and up: the base rules under the settings action bar.
 */
public class OOBELayoutSettingHelper extends OOBELayoutBaseHelper {
    @Override
    protected boolean isSettingEntry() {
        return true;
    }
}
