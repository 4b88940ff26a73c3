/*
 * Exposes AES/CBC/PKCS5Padding encryption and decryption to JavaScript as QYRNCryptoModule, with
 * ciphertext exchanged as hex text. Encrypt turns the cipher output into lowercase hex with
 * bytesToHexString; decrypt parses the hex back with hexStringToBytes before running the cipher.
 * Key, IV and plaintext are taken as the bytes of their strings, and the caught cipher failures
 * reject the promise with a generic message.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.velreren.basecore.utils.ExceptionUtils;

@ReactModule(name = CryptoModule.CLASS_NAME)
public class CryptoModule extends ReactContextBaseJavaModule {

    public static final String CLASS_NAME = "QYRNCryptoModule";

    public CryptoModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Returns null for null or empty input. Each byte is masked to 0..255 and padded to two
     * lowercase digits, so the bytes {10, -1} give "0a" and "ff", making "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Maps an uppercase hex digit to its value by its index in the table; the caller uppercases
     * first, so lowercase input also parses.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Uppercases the input so either case parses, then reads length / 2 digit pairs, so an odd
     * trailing digit is ignored. Example: "0a" becomes "0A", giving 0 << 4 | 10 = 10. Null or
     * empty input returns null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | (charToByte(hexChars[pos + 1]) & 0xff));
        }
        return bytes;
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    @ReactMethod
    public void AES128Encrypt(String entity, String key, String iv, Promise promise) {
        if (promise == null) {
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // String.getBytes uses the platform default charset. The key length of 16, 24 or 32
            // bytes sets the AES key size, and any other length makes init throw
            // InvalidKeyException.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // CBC needs a 16-byte IV; any other length raises InvalidAlgorithmParameterException,
            // which rejects the promise.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            byte[] encrypted = cipher.doFinal(entity.getBytes());
            promise.resolve(bytesToHexString(encrypted));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            ExceptionUtils.printStackTrace(e);
            promise.reject(new Throwable("encrypt error"));
        }
    }

    @ReactMethod
    public void AES128Decrypt(String entity, String key, String iv, Promise promise) {
        if (promise == null) {
            return;
        }
        try {
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            // An empty entity makes hexStringToBytes return null, and doFinal then throws
            // IllegalArgumentException, which this catch list covers. A wrong key or IV usually
            // fails here as BadPaddingException.
            byte[] decrypted = cipher.doFinal(hexStringToBytes(entity));
            promise.resolve(new String(decrypted));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException | IllegalArgumentException e) {
            ExceptionUtils.printStackTrace(e);
            promise.reject(new Throwable("decrypt error"));
        }
    }

}
