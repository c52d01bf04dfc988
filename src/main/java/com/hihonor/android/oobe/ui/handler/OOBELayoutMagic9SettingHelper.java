package com.hihonor.android.oobe.ui.handler;

/**
 * Settings-entry layout for MAGIC 17 to 20: the MAGIC 9 rules under the settings action bar.
 */
public class OOBELayoutMagic9SettingHelper extends OOBELayoutHelper9 {
    @Override
    protected boolean isSettingEntry() {
        return true;
    }
}
