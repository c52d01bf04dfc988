package com.hihonor.android.oobe.ui.handler;

/**
 * Settings-entry layout for MAGIC 15 and 16: the MAGIC 8.1 rules under the settings action bar.
 */
public class OOBELayoutMagic81SettingHelper extends OOBELayoutMagic81Helper {
    @Override
    protected boolean isSettingEntry() {
        return true;
    }
}
