/*
 * Turns a click on any view it is attached to into the lottery activity's back-press handling.
 */
package com.iqiyi.pizza.signin

import android.view.View

internal class BackClickListener(private val activity: LotteryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
