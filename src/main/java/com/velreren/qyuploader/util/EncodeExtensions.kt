/*
 * Encoding helpers for hex conversion in both directions, MD5 digests of strings and bytes,
 * HMAC-SHA256 signatures as lowercase hex, and UTF-8 URL encoding. toHex and decodeHex rely on
 * DIGITS_LOWER and toDigit, and String.md5 chains md5Bytes, ByteArray.md5 and toHex.
 */
package com.velreren.qyuploader.util

import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Index i holds the hex character for the nibble value i; toHex depends on this order.
 */
val DIGITS_LOWER =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

@Throws(IOException::class)
fun CharArray.decodeHex(): ByteArray? {
    val len = size
    // Each byte needs two characters, so an odd length is rejected before any output is built.
    if (len and 0x01 != 0) {
        throw IOException("Odd number of characters.")
    }
    val out = ByteArray(len shr 1)
    // two characters form the hex value.
    run {
        var i = 0
        var j = 0
        while (j < len) {
            // High nibble first: for example, the characters '4' and 'f' give 4 shl 4 = 64, then
            // 64 or 15 = 79 = 0x4F.
            var f = toDigit(this[j]) shl 4
            j++
            f = f or toDigit(this[j])
            j++
            out[i] = (f and 0xFF).toByte()
            i++
        }
    }
    return out
}

/**
 * 计算字符串的md5值
 */
fun String.md5(): String {
    return this.md5Bytes().toHex()
}

fun String.md5Bytes(): ByteArray {
    // toByteArray uses Kotlin's default UTF-8 encoding.
    return this.toByteArray().md5()
}

fun ByteArray.md5(): ByteArray {
    return MessageDigest.getInstance("MD5").digest(this)
}

/**
 * If any exception occurs, the stack trace is printed and an empty string is returned.
 */
fun sha256Hex(signingKey: String, stringToSign: String): String {
    try {
        val mac: Mac = Mac.getInstance("HmacSHA256")
        val k = signingKey.toByteArray(Charset.forName("UTF-8"))
        mac.init(SecretKeySpec(k, "HmacSHA256"))
        val result = mac.doFinal(stringToSign.toByteArray(Charset.forName("UTF-8")))
        return result.toHex()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

@Throws(IOException::class)
fun toDigit(ch: Char): Int {
    // Character.digit accepts both upper- and lower-case hex digits and returns -1 for anything
    // else.
    val digit = Character.digit(ch, 16)
    if (digit == -1) {
        throw IOException("Illegal hexadecimal character $ch")
    }
    return digit
}

fun ByteArray.toHex(): String {
    val buff = StringBuffer()
    for (i in this.indices) {
        // Infix calls evaluate left to right, so this is (b and 0xF0) ushr 4, and the mask also
        // drops the sign bits; for example, byte -1 gives 0xF0 ushr 4 = 15, which is 'f'.
        buff.append(DIGITS_LOWER[this[i].toInt() and 0xF0 ushr 4])
        buff.append(DIGITS_LOWER[this[i].toInt() and 0x0F])
    }

    return buff.toString()
}

/**
 * url encode, charset utf-8
 */
fun String.urlEncode(): String {
    // As with URLEncoder in general, spaces become '+' rather than %20.
    return URLEncoder.encode(this, "UTF-8")
}
