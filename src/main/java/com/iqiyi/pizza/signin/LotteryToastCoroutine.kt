/*
 * Puts the given text into the lottery toast card and makes the card visible. Nothing here hides
 * it; LotteryListener hides it when a new draw starts.
 */
package com.iqiyi.pizza.signin

import android.support.v7.widget.CardView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.setVisibleOrGone

internal class LotteryToastCoroutine(private val activity: LotteryActivity, private val toastText: String) {
    fun show() {
        activity.findViewById<TextView>(R.id.tv_toast).text = toastText
        activity.findViewById<CardView>(R.id.cv_toast).setVisibleOrGone(true)
    }
}
