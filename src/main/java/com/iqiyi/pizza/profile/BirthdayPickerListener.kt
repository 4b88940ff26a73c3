package com.iqiyi.pizza.profile

import android.widget.TextView
import c.a.a.a.h_2.c_2
import com.iqiyi.pizza.ViewIds

internal class BirthdayPickerListener(private val activity: ModifyProfileActivity) : c_2 {

    override fun a(year: String, month: String, day: String) {
        // The last character of each of year, month and day is dropped, and the parts are joined
        // with hyphens.
        activity.findViewById<TextView>(ViewIds.tv_birthday_content).text = "${year.substring(0, year.length - 1)}-" +
                "${month.substring(0, month.length - 1)}-" +
                day.substring(0, day.length - 1)
    }
}
