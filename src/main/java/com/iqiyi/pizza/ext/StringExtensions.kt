/*
 * Small String helpers for hashing, Base64, url encoding, paths and display text; some delegate to
 * byte-array extensions and UrlUtils2.
 */
package com.iqiyi.pizza.ext

import android.text.TextPaint
import android.text.TextUtils
import android.util.Base64
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import com.iqiyi.pizza.util.UrlUtils2

/**
 * StringExtensions
 */
fun String.md5(): String = md5Bytes().toHex()

/**
 * toByteArray encodes as UTF-8, and the ByteArray md5 extension hashes the result. md5 above then
 * turns that digest into hex with toHex.
 */
fun String.md5Bytes(): ByteArray = toByteArray().md5()

/**
 * This returns the encoded bytes, not a String, and DEFAULT ends them with a line break.
 */
fun String.base64(): ByteArray? = Base64.encode(toByteArray(), Base64.DEFAULT)

/**
 * Both directions use UTF-8, and URLEncoder writes spaces as +.
 */
fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8")

fun String.urlDecode(): String = URLDecoder.decode(this, "UTF-8")

fun String.fileName(): String = File(this).name

fun String.parentDir(): String = File(this).parent + File.separator

fun String?.ellipsizedString(paint: TextPaint, limit: Int): String? {
    // Null and empty text are returned as they are. Otherwise the text is cut at its end to fit
    // the width that measureMaxWidth gives for limit.
    if (this.isNullOrEmpty()) {
        return this
    }

    return TextUtils.ellipsize(this,
            paint,
            paint.measureMaxWidth(limit).toFloat(),
            TextUtils.TruncateAt.END) as String
}

fun String?.notBlankOrNull(): String? = if (isNullOrBlank()) null else this

/** The url with its size suffix, and the server's tip when it sent one. */
fun String.resizeImageUrl(width: Int, height: Int, mode: Int = 0): String = UrlUtils2.appendSizeSuffix(this, width, height, mode)

/**
 * A blank message counts as absent.
 */
fun getServerTip(message: String?): String? = message?.takeIf { it.isNotBlank() }

fun appendShareParams(url: String, platform: String?, fromPage: String?, isSelf: Boolean?, pageUrl: String?): String =
        UrlUtils2.buildShareUrl(url, platform, fromPage, isSelf, pageUrl)
