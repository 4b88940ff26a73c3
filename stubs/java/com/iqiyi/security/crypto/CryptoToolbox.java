package com.iqiyi.security.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * A stand-in for the maker's request-encryption library, not the real library: it packs the
 * wallet requests' "content" as Base64 so the pay and wallet stand-in servers can read it.
 */
public class CryptoToolbox {

    public static String encryptData(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getCryptoVersion() {
        return "1";
    }
}
