package com.iqiyi.pizza.signin

import android.widget.TextView
import com.iqiyi.pizza.ViewIds

/**
 * Handles a year-month pick. It drops each value's last character, shows the numbers with year and
 * month units in tv_gold_date, and passes them to the controller as integers.
 */
class WithdrawYearMonthListener(private val activity: WithdrawRecordListActivity) : cn.qqtheme.framework.picker.DatePicker.OnYearMonthPickListener {
    override fun onDatePicked(year: String, month: String) {
        // picker values end with a unit character that is cut off
        val yearValue = year.substring(0, year.length - 1)
        // For example, a five-character year value keeps its first four digits. toInt() throws
        // NumberFormatException if what is left is not a plain number.
        val monthValue = month.substring(0, month.length - 1)
        activity.findViewById<TextView>(ViewIds.tv_gold_date).run {
            text = "${yearValue}年${monthValue}月"
        }
        activity.controller.setYearMonth(yearValue.toInt(), monthValue.toInt())
    }
}
