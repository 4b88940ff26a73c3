/*
 * Turns strings into hex-encoded AES/CBC/PKCS5Padding ciphertext and back. The 16-byte key is
 * built from a fixed digit string plus the device model and SDK level, and the IV comes from the
 * decimal digits of a long. encrypt encodes the text with the platform charset, encrypts it and
 * hex-encodes the result; decrypt reverses those steps. Both log any caught crypto exception and
 * return null, and data can only be decrypted with the same key material and IV value it was
 * encrypted with.
 */
package com.iqiyi.passportsdk.interflow.safe;

import android.os.Build;

import app.util.ExceptionLogger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataEncryptor {
    /**
     * The 16 decimal digits of this value, taken as text, form the default 16-byte IV;
     * generateRequestKey offsets it.
     */
    private static final long IVPARAMETER = 1234567887654321L;
    private DataEncryptor() {
        // Throws even on reflective construction; every member is static.
        throw new IllegalStateException("Utility class");
    }

    /**
     * 字节数组转换为16进制字符串
     */
    private static String bytesToHexString(byte[] arrB) {
        // A null or empty array gives null, not an empty string.
        if (arrB == null || arrB.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < arrB.length; i++) {
            // Masking to 0..255 stops negative bytes from sign-extending; output is lower-case,
            // and single digits are padded, e.g. byte 0x0A gives "0a".
            int b = arrB[i] & 0xFF;
            String strTmp = Integer.toHexString(b);
            if (strTmp.length() < 2) {
                sb.append(0);
            }
            sb.append(strTmp);
        }
        return sb.toString();
    }

    /**
     * 16进制转换为字符byte
     */
    private static byte charToByte(char c) {
        // Maps '0'-'9' and 'A'-'F' to 0..15, so callers must upper-case the input first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    private static String getSkey() {
        // The key depends on device model and SDK level, e.g. model "ABC" on SDK 28 gives
        // "1234567887654321ABC28" (21 chars), whose last 16 are "67887654321ABC28".
        String skey = "1234567887654321" + Build.MODEL + Build.VERSION.SDK_INT;
        return skey.substring(skey.length() - 16, skey.length());
    }

    /**
     * 16进制转换为字节数组
     */
    private static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets the lower-case output of bytesToHexString match the upper-case lookup
        // table.
        hexString = hexString.toUpperCase();
        // Each pair of characters yields one byte; a trailing odd character is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Shift binds tighter than |, so e.g. "1F" gives 1<<4 | 15 = 31.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]) & 0xFF);
        }
        return d;
    }

    /**
     * 解密数据
     */
    public static String decrypt(String value, long ivParameter) {
        try {
            byte[] key = getSkey().getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the decimal text of ivParameter; only a 16-character form makes a valid
            // AES IV, and any other length makes init throw, which ends in null.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec((String.valueOf(ivParameter).getBytes())));
            byte[] decrypt = hexStringToBytes(value);
            byte[] original = cipher.doFinal(decrypt);
            // Decodes with the platform default charset, matching how encrypt encoded the text.
            return new String(original);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                InvalidAlgorithmParameterException | BadPaddingException |
                IllegalBlockSizeException e) {
            ExceptionLogger.logException(e);
        }
        return null;
    }

    /**
     * 解密数据
     */
    public static String decrypt(String value) {
        // Uses the default IV, so this only reads data written by encrypt(String).
        return DataEncryptor.decrypt(value, IVPARAMETER);
    }

    /**
     * 加密数据
     */
    public static String encrypt(String value, long ivParameter) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = getSkey().getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec((String.valueOf(ivParameter).getBytes())));
            // A null value throws NullPointerException here, which is not caught.
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return bytesToHexString(encrypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                InvalidAlgorithmParameterException | BadPaddingException |
                IllegalBlockSizeException e) {
            ExceptionLogger.logException(e);
        }
        return null;
    }

    /**
     * 加密数据
     */
    public static String encrypt(String value) {
        // Uses the fixed default IV, matching decrypt(String).
        return DataEncryptor.encrypt(value, IVPARAMETER);
    }

    public static long generateRequestKey() {
        // Adding a random int keeps 16 digits, e.g. 1234567887654321 - 2147483648 =
        // 1234565740170673, so the result always works as an IV for encrypt/decrypt.
        return IVPARAMETER + new Random().nextInt();
    }
}
