/*
 * Encrypts bytes with an RSA public key using PKCS#1 padding. Input is split into chunks of at
 * most 117 bytes, and the ciphertext of each chunk is concatenated. parsePublicKey turns a Base64
 * X.509-encoded key string into the PublicKey that encrypt takes.
 */
package com.iqiyi.pizza.util2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {
    private static String algorithm = "RSA";
    /**
     * Plaintext bytes per doFinal call; chunk offsets are multiples of this value.
     */
    private static int maxBlockSize = 117;

    /**
     * Returns null on any exception, including a null content, and an empty array for empty
     * content. doFinal resets the cipher to its initialised state, so the same instance serves
     * every chunk. E.g. 300 bytes are encrypted as chunks of 117, 117 and 66.
     */
    public static byte[] encrypt(byte[] content, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            int inputLen = content.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            while (inputLen - offSet > 0) {
                if (inputLen - offSet > maxBlockSize) {
                    cache = cipher.doFinal(content, offSet, maxBlockSize);
                } else {
                    cache = cipher.doFinal(content, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * maxBlockSize;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();

            return encryptedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each caught failure is rethrown as a plain Exception whose message names the case. Other
     * runtime exceptions from decoding pass through unchanged.
     */
    public static PublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            return (RSAPublicKey) factory.generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }
}
