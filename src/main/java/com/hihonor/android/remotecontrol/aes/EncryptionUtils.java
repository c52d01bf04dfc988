/*
 * Encrypts and decrypts strings through STUtils key-store calls, first seeding ContextHolder from
 * the given context, since neither STUtils call takes a context.
 */
package com.hihonor.android.remotecontrol.aes;

import android.content.Context;

import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.security.hash.STUtils;

/**
 * Encrypts values (such as the push token) with AES under the app's key-store key.
 */
public final class EncryptionUtils {
    private EncryptionUtils() {
    }

    public static String encrypt(Context context, String plain) {
        ensureContext(context);
        return STUtils.encryptByKeyStore(plain);
    }

    public static String decrypt(Context context, String encrypted) {
        ensureContext(context);
        return STUtils.decryptByKeyStore(encrypted);
    }

    /**
     * Only fills an empty ContextHolder: a context already held stays, and a null argument changes
     * nothing.
     */
    private static void ensureContext(Context context) {
        if (ContextHolder.getContext() == null && context != null) {
            ContextHolder.init(context);
        }
    }
}
