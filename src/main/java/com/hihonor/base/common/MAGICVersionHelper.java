package com.hihonor.base.common;

import android.content.Context;

/**
 * The MAGIC UI version of the ROM and the facts that go with it.
 */
public final class MAGICVersionHelper {
    private static final String MAGIC_API_LEVEL = "ro.build.magic_api_level";

    private static final String DEMO_VERSION = "ro.product.demo_version";

    private MAGICVersionHelper() {
    }

    /**
     * The ROM's MAGIC API level; 0 when the ROM names none.
     */
    public static int getMagicVersion() {
        try {
            return Integer.parseInt(SystemUtil.SystemPropertiesInvoke.get(MAGIC_API_LEVEL, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isDemoVersion() {
        return SystemUtil.SystemPropertiesInvoke.getBoolean(DEMO_VERSION, false);
    }

    /**
     * The theme named "package:style/Name" when the device has it, else the platform's material
     * light theme.
     */
    public static int getNotMagicVersionTheme(Context context, String themeName) {
        int themeId = context.getResources().getIdentifier(themeName, null, null);
        return themeId != 0 ? themeId : android.R.style.Theme_Material_Light;
    }
}
