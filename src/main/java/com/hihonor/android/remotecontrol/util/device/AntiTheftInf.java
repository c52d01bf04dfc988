package com.hihonor.android.remotecontrol.util.device;

import com.hihonor.android.os.AntiTheftManagerEx;
import com.hihonor.base.log.FinderLogger;

import java.nio.charset.StandardCharsets;

/**
 * The phone finder's access to the device's anti-theft store: its enable flag and the bound
 * account's data, which it keeps across a reset.
 */
public final class AntiTheftInf {
    private static final String TAG = "AntiTheftInf";

    private static final String ANTI_THEFT_MANAGER = "com.hihonor.android.os.AntiTheftManagerEx";

    private AntiTheftInf() {
    }

    /**
     * Whether the system provides the anti-theft store.
     */
    public static boolean isSupportAntiTheft() {
        try {
            Class.forName(ANTI_THEFT_MANAGER);
            return true;
        } catch (ClassNotFoundException e) {
            FinderLogger.i(TAG, "anti-theft not supported");
            return false;
        }
    }

    /**
     * Whether anti-theft is on, i.e. an account is bound in the store.
     */
    public static boolean getEnable() {
        return AntiTheftManagerEx.getEnable();
    }

    /**
     * Binds the account data to the device and turns anti-theft on.
     */
    public static void writeAccountData(String data) {
        FinderLogger.i(TAG, "writeAccountData");
        AntiTheftManagerEx.writeToAntiTheft(data.getBytes(StandardCharsets.UTF_8));
        AntiTheftManagerEx.setEnable(true);
    }

    /**
     * The bound account data, "" when none is stored.
     */
    public static String readAccountData() {
        byte[] data = AntiTheftManagerEx.readFromAntiTheft();
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Turns anti-theft off and wipes the bound account data.
     */
    public static void clearAccountData() {
        FinderLogger.i(TAG, "clearAccountData");
        AntiTheftManagerEx.setEnable(false);
        AntiTheftManagerEx.wipeAntiTheft();
    }
}
