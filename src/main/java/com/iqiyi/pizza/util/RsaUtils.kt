/*
 * RSA-encrypts strings with the embedded public key and returns Base64 text; the RsaUtils object
 * forwards to the extension.
 */
package com.iqiyi.pizza.util

import android.util.Base64

private val PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs6GhwWh220tkl1tUVcN4Qe/4kSecn3mvzmJIB\nvBaoKLCeQ3JAvdbvFHlGzwmW7hsqG/E9SYZ3SGEfNmYccPdS9B6eXr3/nVoF+48zCHwOPpuDrzC+\nTZxsRPX9FQ0uJQdm7KO3EdGNq5cwpYHWkEtrkeHZwIEVXA47msrRYrf+eQIDAQAB"

/**
 * 加密
 */
fun String.encrypt(): String {
    return try {

        val publicKey = com.iqiyi.pizza.util2.RsaUtils.parsePublicKey(PUBLIC_KEY)
        // Base64.DEFAULT wraps the output with newlines.
        String(Base64.encode(com.iqiyi.pizza.util2.RsaUtils.encrypt(this.toByteArray(), publicKey), Base64.DEFAULT))

    } catch (e: Exception) {
        // Any parse or encrypt failure is printed and turned into an empty string.
        e.printStackTrace()
        ""
    }
}

/** The object form ContactFriendsViewController calls: RsaUtils.encrypt(text). */
object RsaUtils {
    fun encrypt(text: String): String = text.encrypt()
}
