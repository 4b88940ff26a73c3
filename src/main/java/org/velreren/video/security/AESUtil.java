/*
 * Encrypts strings to Base64 text and back with AES in CBC mode with PKCS5 padding, using the key
 * and IV fixed in this class. Each call builds its own Cipher, so no cipher state is shared
 * between threads. Failures are not reported to the caller: empty input and any decode or cipher
 * error both give an empty string.
 */
package org.velreren.video.security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with the device-id key: encrypt gives Base64 text, decrypt reads it back. Both give ""
 * for empty or unreadable input.
 */
public final class AESUtil {
    private static final byte[] KEY = "device-id-aes-k1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "device-id-aes-iv".getBytes(StandardCharsets.UTF_8);

    private AESUtil() {
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line, and decrypt reads it back with the same flag.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
