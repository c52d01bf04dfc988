/*
 * Stand-in for the map SDK's privacy switch: remembers whether the user agreed.
 */
package com.baidu;

public final class BaiduPrivacyTools {
    private static boolean sAgreed;

    private BaiduPrivacyTools() {
    }

    public static void setAgreePrivacy(boolean agreed) {
        sAgreed = agreed;
    }
}
