package com.iqiyi.pizza.ext

import java.util.Calendar
import java.util.Date

/**
 * Check if two date is same day.
 * 检查两个日期参数是否为同一天
 * @param  date the other date
 * @return true if this date is same day as [date]
 */
fun Date.isSameDay(date: Date): Boolean {
    // Both calendars use the default time zone and locale, so two dates can be on the same day in
    // one zone but not in another.
    val nowCalendar = Calendar.getInstance()
    val targetCalendar = Calendar.getInstance()
    nowCalendar.time = this
    targetCalendar.time = date
    // ERA keeps the same year number in different eras from matching.
    return nowCalendar[Calendar.ERA] == targetCalendar[Calendar.ERA] &&
            nowCalendar[Calendar.YEAR] == targetCalendar[Calendar.YEAR] &&
            nowCalendar[Calendar.DAY_OF_YEAR] == targetCalendar[Calendar.DAY_OF_YEAR]
}

/**
 * Check if two date is same day.
 * 检查两个日期参数是否为同一天
 * @param  timestamp the other date's timestamp
 * @return true if this date is same day as [timestamp]
 */
fun Date.isSameDay(timestamp: Long): Boolean = this.isSameDay(Date(timestamp))

/**
 * Check if this date is today.
 * 检查当前日期是否为今天
 * @return true if today
 */
fun Date.isToday(): Boolean = this.isSameDay(Date())
