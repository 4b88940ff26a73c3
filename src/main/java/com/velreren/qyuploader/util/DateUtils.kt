package com.velreren.qyuploader.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The date forms BOS uses: RFC 822 in HTTP headers, ISO 8601 ("2019-05-26T09:13:00Z") in signing
 * and listings. Always GMT.
 */
object DateUtils {
    private const val RFC822 = "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
    private const val ALTERNATE_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    fun rfc822DateFormat(date: Date): String = format(RFC822).format(date)

    /** A missing or malformed header gives null. */
    fun parseRfc822Date(date: String?): Date? {
        if (date.isNullOrEmpty()) return null
        return try {
            format(RFC822).parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    fun alternateIso8601DateFormat(date: Date): String = format(ALTERNATE_ISO8601).format(date)

    @Throws(ParseException::class)
    fun parseAlternateIso8601Date(date: String?): Date? {
        if (date.isNullOrEmpty()) return null
        return format(ALTERNATE_ISO8601).parse(date)
    }
}
