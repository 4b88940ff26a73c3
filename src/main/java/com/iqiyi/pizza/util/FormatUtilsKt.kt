/*
 * Top-level helpers that turn raw numbers into display text or pixel values: dp and px sizes from
 * the system display metrics, counts, durations, relative times, distances, file sizes, money and
 * colour alpha. Each function is independent and works only on its arguments and the current
 * clock. The two date formats are built once and shared by every call that uses them.
 */
package com.iqiyi.pizza.util

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Month and day pattern, used by formatTimeAgo for times between 7 and 365 days old.
 */
private val DATE_FORMAT = SimpleDateFormat("M月dd日", Locale.CHINA)
private val FULL_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

inline fun Number.dpToPxInt(): Int {
    return dpToPx().toInt()
}

/** The call form many callers use. */
@JvmName("dpToPxIntOf")
fun dpToPxInt(value: Number): Int = value.dpToPxInt()

/**
 * Uses the system display metrics rather than a context's, so the result follows the device's
 * default density.
 */
inline fun Number.dpToPx(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)
}

/**
 * The value is truncated to Int before dividing, then 0.5 is added without rounding, e.g. 30 at
 * density 3.0 gives 10.5.
 */
inline fun Number.pxToDp(): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return (toInt() / scale + 0.5f)
}

/**
 * Groups digits in threes, e.g. 1234567 gives "1,234,567", with separators from the default
 * locale.
 */
inline fun Number.formatThousands(): String {
    val df = DecimalFormat("###,##0")
    return df.format(this)
}


/**
 * Multiplies by 1024 twice, so 1 gives 1,048,576.
 */
inline fun Long.mbToBytes() = kbToBytes().mbToKb()

inline fun Long.mbToKb() = this * 1024

inline fun Long.kbToBytes() = this * 1024

/**
 * Takes milliseconds and shows hours only when non-zero, e.g. 3,725,000 gives "1:02:05" and 65,000
 * gives "01:05".
 */
inline fun Long.formatDuration(): String {
    val totalSecond = this / 1000
    val hour = totalSecond / 3600
    val minute = totalSecond % 3600 / 60
    val second = totalSecond % 60
    val h = if (hour > 0) hour.toString() else null
    return buildString {
        append(if (h.isNullOrEmpty()) "" else "$h:")
        append(if (minute < 10) "0$minute" else minute.toString())
        append(":")
        append(if (second < 10) "0$second" else second)
    }
}

/**
 * Null and zero both return default, and counts below 10000 print as they are. Larger counts are
 * divided by 10000 and shown with one rounded decimal plus "w", e.g. 12345 gives "1.2w".
 */
inline fun Number?.formatCount(default: String = ""): String {
    if (this == null) return default
    val count = this.toLong()
    if (count == 0L) return default
    if (count < 10000) {
        return "$count"
    }

    val nf = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 1
        roundingMode = RoundingMode.HALF_UP
    }

    return "${nf.format(count / 10000.0F)}w"
}

inline fun Long.isSameDay(): Boolean {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val times = sdf.format(Date(this))
    val times2 = sdf.format(Date())

    return times.toString() == times2.toString()
}

//是否和现在是不同的月份
inline fun Long.isDifferentMonth(): Boolean {
    val sdf = SimpleDateFormat("yyyy-MM")
    val times = sdf.format(Date(this))
    val times2 = sdf.format(Date())

    return times.toString() != times2.toString()
}

/**
 * Divides by 10000, formats to four decimals, then cuts to two without rounding, e.g. 123456 gives
 * "12.3456" and then "12.34".
 */
inline fun Long?.formatTenThousand(): String {
    if (this == null) return ""
    val nf = DecimalFormat("0.0000").format(this / 10000.0F)
    val index = nf.indexOfFirst { it == '.' }
    return nf.substring(0, if (index == -1) nf.length else index + 3)
}

//以时分秒为精度的前的时间
fun formatTimeAgo(time: Long, now: Long): String = with(now - time) {
    TimeUnit.MILLISECONDS.run {
        when {
            this@with < TimeUnit.SECONDS.toMillis(1) -> "刚刚"
            this@with < TimeUnit.MINUTES.toMillis(1) -> "${toSeconds(this@with)}秒前"
            this@with < TimeUnit.HOURS.toMillis(1) -> "${toMinutes(this@with)}分钟前"
            this@with < TimeUnit.HOURS.toMillis(24) -> "${toHours(this@with)}小时前"
            this@with < TimeUnit.DAYS.toMillis(7) -> "${toDays(this@with)}天前"
            this@with < TimeUnit.DAYS.toMillis(365) -> {
                DATE_FORMAT.format(time)
            }
            else -> "${toDays(this@with) / 365}年前"
        }
    }
}

fun formatFullDate(ms: Long): String {
    return FULL_DATE_FORMAT.format(ms)
}

/**
 * Metres below 1000 print as they are, otherwise kilometres with one rounded decimal, e.g. 2340
 * gives "2.3km".
 */
fun formatDistance(distance: Int): String {
    if (distance < 1000) {
        return "${distance}m"
    }

    val nf = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 1
        roundingMode = RoundingMode.HALF_UP
    }

    return "${nf.format(distance / 1000.0F)}km"
}

/**
 * Divides by 1024 until below 1024, counting steps for the unit. For example, 1536 with
 * decimalPlace 1 uses pattern "#.0" and gives "1.5 K", while decimalPlace 0 truncates and gives "1
 * K".
 */
fun formatFileSize(size: Long, decimalPlace: Int = 0): String {
    var sizeWithUnit = size.toDouble()
    var unit = 0

    while (sizeWithUnit >= 1024) {
        sizeWithUnit /= 1024
        unit++
    }

    val builder = StringBuilder()
    val formatedSize = if (decimalPlace != 0) {
        var zeroPart = ""
        for (i in 0 until decimalPlace) {
            zeroPart += "0"
        }
        DecimalFormat("#.$zeroPart").format(sizeWithUnit)
    } else {
        "${sizeWithUnit.toInt()}"
    }
    builder.append(formatedSize)
            .append(' ').append(when (unit) {
                0 -> "B"
                1 -> "K"
                2 -> "M"
                3 -> "G"
                else -> "B"
            })

    return builder.toString()
}

/**
 * Keeps the colour's red, green and blue and replaces only its alpha, which runs from 0 to 255.
 */
fun setColorAlpha(color: Int, alpha: Int): Int =
        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

/**
 * Null gives an empty string, and cents otherwise become grouped units with two decimals, e.g.
 * 123456 gives "1,234.56".
 */
fun formatCents(cents: Long?): String {
    return if (cents == null) {
        ""
    } else {
        DecimalFormat("###,##0.00").format(cents / 100F)
    }
}
