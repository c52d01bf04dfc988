/*
 * Stand-in for the device ROM's anti-theft store: an enable flag and the bound account's data,
 * kept in memory for the life of the process.
 */
package com.hihonor.android.os;

public final class AntiTheftManagerEx {
    private static boolean sEnable;

    private static byte[] sData;

    private AntiTheftManagerEx() {
    }

    public static synchronized boolean getEnable() {
        return sEnable;
    }

    public static synchronized void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static synchronized void writeToAntiTheft(byte[] data) {
        sData = data == null ? null : data.clone();
    }

    /**
     * The stored data, or null when nothing is stored.
     */
    public static synchronized byte[] readFromAntiTheft() {
        return sData == null ? null : sData.clone();
    }

    public static synchronized void wipeAntiTheft() {
        sData = null;
    }
}
