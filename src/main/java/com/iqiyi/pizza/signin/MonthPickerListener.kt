/*
 * Shows a year and month picked in the date picker as a label, then passes them as numbers to the
 * record controller.
 */
package com.iqiyi.pizza.signin

import android.widget.TextView
import com.iqiyi.pizza.R
import com.picker.view.widget.DatePicker

internal class MonthPickerListener(private val activity: GoldRecordListActivity) : DatePicker.OnYearMonthSelectedListener {

    override fun onYearMonthSelected(year: String, month: String) {
        // The last character of each value is dropped, leaving the numeric part.
        val y = year.substring(0, year.length - 1)
        val m = month.substring(0, month.length - 1)

        val tv = activity.findViewById<TextView>(R.id.tv_gold_date)
        tv.text = "${y}年${m}月"
        // toInt throws NumberFormatException if the remaining text is not a plain integer.
        activity.controllerOf().setYearMonth(y.toInt(), m.toInt())
    }
}
