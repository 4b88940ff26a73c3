package com.iqiyi.pizza.signin

import android.view.View

/**
 * Makes any click on the withdraw-record back control behave like the system back key.
 */
class WithdrawRecordBackListener(private val activity: WithdrawRecordListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
