/*
 * Extension helpers that turn numbers into pixels, byte counts and display strings for counts,
 * elapsed time, durations, distances, file sizes, money and colors. The functions keep no state
 * apart from two shared top-level date formatters. The byte conversions chain, so gb2B runs
 * through gb2Mb, mb2Kb and kb2B.
 */
package com.iqiyi.pizza.ext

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
 * dp转像素，对外int型值
 * Number.dip2Pix()
 */
fun Number.dip2Pix() = dip2PixF().toInt()

/**
 * dp转像素，返回float型
 * Number.dip2PixF()  1.5.dip2PixF()
 */
fun Number.dip2PixF() = TypedValue
    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

/**
 * 像素值转dp 返回float类型
 * Number.pix2Dip()
 */
fun Number.pix2Dip(): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return (this.toInt() / scale + 0.5f)
}
/**
 * sp转像素，返回float型
 * Number.sp2PixF()
 */
fun Number.sp2PixF() =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * 文件单位转换
 * Long.gb2B()
 */
fun Long.gb2B(): Long = this.gb2Mb().mb2Kb().kb2B()

/**
 * Each step multiplies by 1024, so 1 gives 1048576; very large inputs wrap silently, as Long
 * arithmetic does.
 */
fun Long.mb2B(): Long = this.mb2Kb().kb2B()

/**
 * 文件单位转换
 * Long.gb2Mb()
 */
fun Long.gb2Mb(): Long = this * 1024

/**
 * 文件单位转换
 * Long.mb2Kb()
 */
fun Long.mb2Kb(): Long = this * 1024

/**
 * 文件单位转换
 * Long.kb2B()
 */
fun Long.kb2B(): Long = this * 1024

/**
 * count数量格式化显示为 如：1.2w
 * Long.countFormat()
 */
fun Number?.countFormat(default: String = ""): String {
    // Null and zero return the default; negative values take the first branch and print exactly.
    this?.let {
        val longValue = it.toLong()
        var result = default

        // 非0且小于10000 显示准确值
        if (longValue != 0L && longValue < 10000)
            result = longValue.toString()

        // [10000, +∞) 显示约数
        else if (longValue >= 10000) {
            val df = NumberFormat.getNumberInstance()
            df.maximumFractionDigits = 1
            df.roundingMode = RoundingMode.HALF_UP
            // Shows ten-thousands with one half-up decimal: 12345 gives 1.2w, 12500 gives 1.3w and
            // 20000 gives 2w.
            result = "${df.format(longValue / 10000f)}w"
        }

        return result
    } ?: return default
}

/**
 * 格式化时间，如5小时前
 * Long.getDisplayTime(System.currentTimeMillis())
 */
fun Long.getDisplayTime(currentTime: Long): String {
    val startDuration = currentTime - this
    // A time in the future gives a negative duration and so shows this label.
    if (startDuration < TimeUnit.SECONDS.toMillis(1)) return "刚刚"
    if (startDuration < TimeUnit.MINUTES.toMillis(1)) {
        return "${TimeUnit.MILLISECONDS.toSeconds(startDuration)}秒前"
    }
    if (startDuration < TimeUnit.HOURS.toMillis(1)) {
        // Units truncate, so 90 seconds shows one minute.
        return "${TimeUnit.MILLISECONDS.toMinutes(startDuration)}分钟前"
    }
    if (startDuration < TimeUnit.HOURS.toMillis(24)) {
        return "${TimeUnit.MILLISECONDS.toHours(startDuration)}小时前"
    }
    if (startDuration < TimeUnit.DAYS.toMillis(7)) {
        return "${TimeUnit.MILLISECONDS.toDays(startDuration)}天前"
    }
    if (startDuration < TimeUnit.DAYS.toMillis(365)) {
        // Between one week and one year, the month and day are shown instead of a relative label.
        return DATE_FORMAT.format(this)
    }
    // Years are whole days divided by 365, truncated: 800 days gives 2.
    return "${TimeUnit.MILLISECONDS.toDays(startDuration) / 365}年前"
}

val DATE_FORMAT = SimpleDateFormat("M月dd日", Locale.CHINA)

val FULL_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

fun Long.isToday(): Boolean {
    // Both dates use the same pattern and the default time zone, so equal strings mean the same
    // calendar day.
    val format = SimpleDateFormat("yyyy-MM-dd")
    val tarDate = format.format(Date(this)).toString()
    val toDate = format.format(Date()).toString()
    return tarDate == toDate
}

fun Long.getFullDisplayTime(): String {
    return FULL_DATE_FORMAT.format(this)
}

/**
 * 格式化时间，精确到秒
 */
fun Long.millis2HHMMSS(): String {
    val seconds = this / 1000
    val hour = seconds / (60 * 60) // hour 有可能等于0
    val minute = seconds % (60 * 60) / 60
    val second = seconds % 60
    // Hours appear only when nonzero and are not padded, while minutes and seconds always get two
    // digits: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
    var hourStr: String? = if (hour > 0) {
        hour.toString()
    } else {
        null
    }

    hourStr = if (hourStr != null && hourStr.isNotEmpty()) {
        "$hourStr:"
    } else {
        ""
    }
    var minuteStr = minute.toString()
    minuteStr = if (minute < 10) {
        "0$minuteStr"
    } else {
        "$minute"
    }
    var secondStr = second.toString()
    secondStr = if (second < 10) {
        "0$secondStr"
    } else {
        "$second"
    }

    return "$hourStr$minuteStr:$secondStr"
}

/**
 * @return String 格式化位置信息 单位m和km
 */
fun Int.getDistance(): String {
    // Kilometres keep at most one decimal: 1234 gives 1.2km and 2000 gives 2km.
    return if (this < 1000) {
        "${this}m"

    } else {
        val df = NumberFormat.getNumberInstance()
        df.maximumFractionDigits = 1
        df.roundingMode = RoundingMode.HALF_UP
        "${df.format(this / 1000f)}km"
    }
}

/**
 * 文件大小格式化方法
 * @param decimalPlaces 格式化到小数点后的位数
 */
fun Long.fileSizeFormat(decimalPlaces: Int = 0): String {
    val kb = 1024
    var temp: Double = this.toDouble()
    var level = 0
    // Each division by 1024 raises the unit level: 1536 bytes ends at 1.5 with level 1.
    while (temp >= kb) {
        level++
        temp /= kb
    }
    val unit = when (level) {
        0 -> "B"
        1 -> "K"
        2 -> "M"
        3 -> "G"
        else -> "B"
    }
    // With decimalPlaces 1 the pattern is #.0, so 1536 prints 1.5 K; with 0 the value truncates
    // and prints 1 K.
    val s = if (decimalPlaces != 0) {
        var format = "#."
        for (j in 0 until decimalPlaces)
            format += "0"
        DecimalFormat(format).format(temp).toString()
    } else
        temp.toInt().toString()
    return "$s $unit"
}

// 判断时间是否已不在当前月份
fun Long.isFlowSettingExpired(): Boolean {
    // Any other year and month, earlier or later, counts as expired.
    val format = SimpleDateFormat("yyyy-MM")
    val tarDate = format.format(Date(this)).toString()
    val toDate = format.format(Date()).toString()
    return tarDate != toDate
}

fun Int.changeAlpha(alpha: Int): Int {
    // Only alpha changes, and Color expects it in the range 0 to 255.
    return Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
}

/**
 * 金额格式化
 */
fun Number.toCurrency(): String {
    val formatter = DecimalFormat("###,##0")
    return formatter.format(this)
}

/**
 * 分转元
 * Long.fen2yuan()
 */
fun Long?.fen2yuan(): String? {
    if (this != null) {
        // The input is in hundredths: 12345 prints 123.45, and null gives an empty string rather
        // than null.
        return DecimalFormat("###,##0.00").format(this / 100f)
    }
    return ""
}

/**
 * 钻石转元
 * Long.gold2yuan()
 */
fun Long?.gold2yuan(): String? {
    if (this != null) {
        val formatted = DecimalFormat("0.0000").format(this / 10000f)
        val dotIndex = formatted.indexOf('.')
        // Two characters after the dot are kept, which truncates rather than rounds: 12345 formats
        // as 1.2345 and returns 1.23. If there is no dot, the whole string is returned.
        val pos = if(dotIndex == -1) formatted.length else dotIndex + 3
        return formatted.substring(0, pos)
    }
    return ""
}
