package com.hihonor.android.remotecontrol.sms;

import com.hihonor.base.log.FinderLogger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing for the encrypted SMS upload. Results are lowercase hex, so that UploadEncryptData can
 * map them byte by byte onto its character table.
 */
public final class CtrUtil {
    private static final String TAG = "CtrUtil";

    private static final String HMAC_SHA256 = "HmacSHA256";

    private CtrUtil() {
    }

    /**
     * The SHA-256 digest of the UTF-8 text as hex; "" when the digest is unavailable.
     */
    public static String getSHA256Str(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            FinderLogger.e(TAG, "getSHA256Str failed");
            return "";
        }
    }

    /**
     * The SMS password of smsUid: its HMAC-SHA256 under the device key (the UTF-8 bytes of key),
     * as hex; "" when the MAC is unavailable.
     */
    public static String getEncryptedPassword(String smsUid, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
            return toHex(mac.doFinal(smsUid.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            FinderLogger.e(TAG, "getEncryptedPassword failed");
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
