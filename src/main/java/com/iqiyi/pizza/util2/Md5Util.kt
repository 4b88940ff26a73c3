/*
 * Computes the MD5 of a string's UTF-8 bytes and formats it as lowercase hex.
 */
package com.iqiyi.pizza.util2

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.experimental.and

object Md5Util {
    /** The callers' name for this object. */
    val instance: Md5Util get() = this

    /**
     * Returns null for null input, or when no MD5 provider exists (the stack trace is printed);
     * md5Hex turns null into "".
     */
    private fun computeMd5Bytes(utf8Text: String?): ByteArray? {
        var md5Hash: ByteArray? = null
        utf8Text?.let {
            val bytes = it.toByteArray()
            try {
                val md = MessageDigest.getInstance("MD5")
                md.update(bytes)
                md5Hash = md.digest()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
        return md5Hash
    }

    fun md5Hex(str: String): String {
        val bytes = computeMd5Bytes(str) ?: return ""

        val encrypt = StringBuilder()
        for (item in bytes) {
            // Each byte becomes two hex digits, so 16 digest bytes give 32 chars. For example,
            // byte 0x0A becomes 10 and then "0a", and byte -1 masked with 0xFF becomes 255 and
            // then "ff".
            if ((item.toInt() and 0xFF) < 16) {
                //兼容小于16的数据, 小于16的数字在16进制时, 仅一位, 前面补0
                encrypt.append("0")
            }
            encrypt.append(java.lang.Long.toString((item.toInt() and 0xFF).toLong(), 16))
        }
        return encrypt.toString()
    }
}
