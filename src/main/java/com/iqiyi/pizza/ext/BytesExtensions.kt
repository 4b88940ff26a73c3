/*
 * ByteArray helpers for MD5 digests, lowercase hex encoding and Base64 decoding.
 */
package com.iqiyi.pizza.ext

import android.util.Base64
import com.velreren.qyuploader.util.DIGITS_LOWER
import java.security.MessageDigest

fun ByteArray.md5(): ByteArray {
    return MessageDigest.getInstance("MD5").digest(this)
}

fun ByteArray.toHex(): String {
    val sb = StringBuffer()
    this.forEach {
        // Masking before the shift drops sign extension. For example, byte -85 (0xAB) gives
        // indices 10 then 11.
        sb.append(DIGITS_LOWER[it.toInt().and(0xf0).ushr(4)])
        sb.append(DIGITS_LOWER[it.toInt().and(0xf)])
    }
    return sb.toString()
}

fun ByteArray.base64(): ByteArray? {
    return Base64.decode(this, Base64.DEFAULT)
}
