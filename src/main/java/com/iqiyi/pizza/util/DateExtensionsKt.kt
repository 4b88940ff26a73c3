/*
 * Compares dates by calendar day in the default time zone; isToday passes the current time to
 * isSameDay.
 */
package com.iqiyi.pizza.util

import java.util.Calendar
import java.util.Date

/**
 * 判断两个日期是否在同一天
 */
fun Date.isSameDay(date: Date): Boolean {
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.time = this
    cal2.time = date
    val sameEra = cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
    val sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
    // Day-of-year alone would match the same date in different years, so era and year are checked
    // too.
    val sameDayInYear = cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    return sameEra && sameYear && sameDayInYear
}

/**
 * 是否是今天日期
 */
fun Date.isToday(): Boolean {
    return this.isSameDay(Date())
}
