package com.hihonor.android.remotecontrol.util;

import android.content.Context;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.security.hash.STUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored values under a key made from the app's two key parts (SharedPreferenceUtil's
 * and the environment config's key_thr_new).
 */
public final class EncryptionUtils {
    private static final String TAG = "EncryptionUtils";

    private EncryptionUtils() {
    }

    /**
     * The encrypted value; "" for null or when encryption fails.
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            return STUtils.encrypt(workKey(), plain);
        } catch (GeneralSecurityException e) {
            FinderLogger.e(TAG, "encrypt failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * The plain value; "" for an empty value or one that does not decrypt.
     */
    public static String decrypt(Context context, String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            return STUtils.decrypt(workKey(), encrypted);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            FinderLogger.e(TAG, "decrypt failed: " + e.getMessage());
            return "";
        }
    }

    private static SecretKey workKey() throws GeneralSecurityException {
        String material = SharedPreferenceUtil.getPk() + ControlConstants.getPk();
        byte[] key = MessageDigest.getInstance("SHA-256").digest(material.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }
}
