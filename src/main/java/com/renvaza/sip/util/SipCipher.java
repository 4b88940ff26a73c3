package com.renvaza.sip.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) on Base64 text, for the message bodies the SIP server encrypts.
 */
public class SipCipher {
    private static final SipCipher INSTANCE = new SipCipher();

    public static SipCipher getInstance() {
        return INSTANCE;
    }

    /**
     * Returns "" when the text or key is unusable.
     */
    public String decrypt(String cipherText, String charset, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), charset);
        } catch (Exception e) {
            return "";
        }
    }
}
