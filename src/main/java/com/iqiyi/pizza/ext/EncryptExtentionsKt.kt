/*
 * Encrypts a string's default-charset bytes with the public key held in this file and returns the
 * ciphertext as Base64 text. The key is parsed again on every call, and any exception yields an
 * empty string.
 */
package com.iqiyi.pizza.ext

import android.util.Base64
import com.iqiyi.pizza.util2.RsaUtils

private var publicKeyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs6GhwWh220tkl1tUVcN4Qe/4kSecn3mvzmJIB\n" +
        "vBaoKLCeQ3JAvdbvFHlGzwmW7hsqG/E9SYZ3SGEfNmYccPdS9B6eXr3/nVoF+48zCHwOPpuDrzC+\n" +
        "TZxsRPX9FQ0uJQdm7KO3EdGNq5cwpYHWkEtrkeHZwIEVXA47msrRYrf+eQIDAQAB"

fun String.rsaEncrypt(): String =
        try {
            val publicKey = RsaUtils.parsePublicKey(publicKeyText)
            // Base64.DEFAULT wraps long output with line breaks.
            Base64.encode(
                    RsaUtils.encrypt(
                            toByteArray(),
                            publicKey),
                    Base64.DEFAULT).toString(Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
