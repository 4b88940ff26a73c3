package com.iqiyi.pizza.signin

import android.view.View

/**
 * Makes any click on the gold-rank back control behave like the system back key.
 */
class GoldRankBackListener(private val activity: GoldRankActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
