package com.iqiyi.pizza.util

import com.velreren.qyuploader.util.DIGITS_LOWER
import java.security.MessageDigest

/**
 * 计算MD5值
 *
 * @param bytes 需要计算MD5值的源数据
 */
fun md5(bytes: ByteArray): ByteArray {
    val digest = MessageDigest.getInstance("MD5").apply {
        update(bytes)
    }
    return digest.digest()
}

/**
 * Output is two characters per byte. For example, byte 0xAB (-85) gives indexes 10 then 11 into
 * DIGITS_LOWER. The masks stop negative bytes from sign-extending into out-of-range indexes.
 */
fun toHex(bytes: ByteArray): String {
    val buffer = StringBuffer()
    for (byte in bytes) {
        buffer.append(DIGITS_LOWER[(byte.toInt() and 0xF0) ushr 4])
        buffer.append(DIGITS_LOWER[byte.toInt() and 0x0F])
    }
    return buffer.toString()
}
