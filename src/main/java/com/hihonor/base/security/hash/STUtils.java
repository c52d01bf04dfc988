/*
 * Encrypts and decrypts strings with AES-GCM. getKey loads the key from a PKCS12 file in the app's
 * files directory, or creates and saves one there, and then caches it for the process.
 * encryptByKeyStore and decryptByKeyStore wrap every failure into "", while encrypt and decrypt
 * take an explicit key and throw. The stored form is Base64 without line breaks of a 12-byte iv
 * followed by the cipher text and its 16-byte tag. ContextHolder must be initialised before the
 * first key use, or every wrapped call returns "".
 */
package com.hihonor.base.security.hash;

import android.content.Context;
import android.util.Base64;

import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.log.FinderLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts stored secrets (such as the service token) with AES-GCM under a key kept in a PKCS12
 * key store in the app's files.
 */
public final class STUtils {
    private static final String TAG = "STUtils";

    private static final String KEY_STORE_FILE = "st_keystore.p12";

    private static final String KEY_ALIAS = "st_key";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * Twelve bytes is the usual GCM nonce size.
     */
    private static final int IV_LENGTH = 12;

    /**
     * A 128-bit tag, which doFinal appends to the cipher text as 16 bytes.
     */
    private static final int TAG_BITS = 128;

    /**
     * Set once per process under the class lock by getKey.
     */
    private static SecretKey sKey;

    private STUtils() {
    }

    /**
     * Base64 of iv + cipher text; "" when the key store cannot be used.
     */
    public static String encryptByKeyStore(String plain) {
        if (plain == null) {
            // Null input gives the same "" as a failure, so callers can't tell the two apart.
            return "";
        }
        try {
            return encrypt(getKey(), plain);
        } catch (GeneralSecurityException | IOException e) {
            FinderLogger.e(TAG, "encryptByKeyStore failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * The plain text; "" when the value does not decrypt under the key.
     */
    public static String decryptByKeyStore(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            return decrypt(getKey(), encrypted);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            FinderLogger.e(TAG, "decryptByKeyStore failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * AES-GCM under the given key: Base64 of a random iv followed by the cipher text.
     */
    public static String encrypt(SecretKey key, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh iv on each call means the same text encrypts to different outputs; reusing an iv
        // under one GCM key would break its secrecy.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Example: "abc" is 3 bytes, the body is 3 + 16 = 19 bytes, the total is 31 bytes and the
        // Base64 form is 44 characters.
        return Base64.encodeToString(ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array(),
            Base64.NO_WRAP);
    }

    /**
     * The inverse of encrypt; throws when the value was not made under the key.
     */
    public static String decrypt(SecretKey key, String encrypted) throws GeneralSecurityException {
        byte[] all = Base64.decode(encrypted, Base64.NO_WRAP);
        if (all.length <= IV_LENGTH) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The iv is taken from the first 12 bytes. doFinal checks the tag, so a wrong key or
        // altered data throws instead of returning garbage.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
        return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static synchronized SecretKey getKey() throws GeneralSecurityException, IOException {
        if (sKey != null) {
            return sKey;
        }
        Context context = ContextHolder.getContext();
        if (context == null) {
            throw new GeneralSecurityException("no context for the key store");
        }
        // The package name serves as both the store password and the entry password.
        char[] password = context.getPackageName().toCharArray();
        File file = new File(context.getFilesDir(), KEY_STORE_FILE);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, password);
            }
        } else {
            // Loading from null creates an empty store in memory.
            keyStore.load(null, password);
        }
        KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, new KeyStore.PasswordProtection(password));
        if (entry instanceof KeyStore.SecretKeyEntry) {
            sKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            return sKey;
        }
        // No key entry is stored yet, so a new 256-bit AES key is made and saved. Values encrypted
        // under a key from a lost file no longer decrypt.
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        keyStore.setEntry(KEY_ALIAS, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(password));
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, password);
        }
        // The key is cached only after the file is written; if storing fails, the exception
        // propagates and the next call starts over from the file.
        sKey = key;
        return sKey;
    }
}
