/*
 * Writes the date chosen in the picker into the birthday field as year-month-day.
 */
package com.iqiyi.pizza.profile

import android.widget.TextView
import cn.qqtheme.framework.picker.DatePicker
import com.iqiyi.pizza.ViewIds

internal class BirthdayPickerListener(private val activity: ModifyProfileActivity) : DatePicker.OnYearMonthDayPickListener {

    override fun onDatePicked(year: String, month: String, day: String) {
        // Each part loses its last character before joining, so parts of lengths 5, 3 and 3 become
        // 4, 2 and 2 characters; each part must be non-empty.
        activity.findViewById<TextView>(ViewIds.tv_birthday_content).text = "${year.substring(0, year.length - 1)}-" +
                "${month.substring(0, month.length - 1)}-" +
                day.substring(0, day.length - 1)
    }
}
