/*
 * Decrypts Base64 payloads with AES in ECB mode, deriving the 16-byte key as the MD5 digest of a
 * passphrase's UTF-8 bytes. decryptBase64 chains md5OfString, Base64 decoding and decryptAes, and
 * lets every cryptographic exception reach the caller.
 */
package com.cmcc.tuibida.message;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static byte[] decryptAes(byte[] b, byte[] k) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(k, "AES");
        // ECB mode takes no IV, so only the key is needed to initialise the cipher.
        Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aesCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return aesCipher.doFinal(b);
    }

    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so the MD5 helpers need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] getUtf8Bytes(String str) {
        return toBytes(str, Charset.forName("UTF-8"));
    }

    public static String decryptBase64(String source, String pira) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyValue = md5OfString(pira);
        byte[] test = Base64.decode(source, Base64.DEFAULT);
        byte[] decrypted = decryptAes(test, keyValue);
        // The result is decoded with the platform default charset, not UTF-8 as the key is.
        return new String(decrypted);
    }

    public static byte[] md5OfString(String str) {
        return md5(getUtf8Bytes(str));
    }

    public static byte[] md5(byte[] b) {
        return newMd5Digest().digest(b);
    }

    public static MessageDigest newMd5Digest() {
        return getMessageDigest("MD5");
    }

    private static byte[] toBytes(String str, Charset charset) {
        // A null string yields null instead of throwing.
        return str == null ? null : str.getBytes(charset);
    }
}
