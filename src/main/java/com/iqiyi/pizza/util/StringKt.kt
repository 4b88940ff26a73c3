package com.iqiyi.pizza.util

import android.text.TextPaint
import android.text.TextUtils
import com.iqiyi.pizza.ext.md5
import com.iqiyi.pizza.ext.toHex

/**
 * 将字符串经过MD5加密，获取到byte数组
 *
 * @receiver String
 * @return ByteArray
 */
fun String.toBase64Bytes(): ByteArray {
    // The result comes from md5() on the string's bytes, despite the function's name.
    return this.toByteArray().md5()
}

/**
 * 将字符串经过MD5加密，获取到字符串
 *
 * @receiver String
 * @return String
 */
fun String.toBase64String(): String {
    return this.toBase64Bytes().toHex()
}

/**
 * 当字符串为空时返回null，否则返回字符串本身
 *
 * @receiver String?
 * @return String?
 */
fun String?.nullIfBlank(): String? {
    // Null, "" and whitespace-only strings such as "  " give null.
    return this.takeUnless { this == null || this.isBlank() }
}

/**
 * 如果字符串的宽度超过指定的字符个数就截断并拼接省略号，否则返回字符串本身
 *
 * @receiver String?
 * @param paint TextPaint
 * @param targetCharCount Int
 * @return String?
 */
fun String?.ellipsizeToWidth(paint: TextPaint, targetCharCount: Int): String? {
    // Null and "" are returned unchanged. The width limit is targetCharCount full-width glyphs,
    // measured by measureCharWidth.
    return this?.takeUnless { this == null || this.isEmpty() }
            ?.let { TextUtils.ellipsize(it, paint, paint.measureCharWidth(targetCharCount).toFloat(), TextUtils.TruncateAt.END) as String }
            ?: this
}
