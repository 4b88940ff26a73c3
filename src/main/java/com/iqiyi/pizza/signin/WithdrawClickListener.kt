/*
 * Handles a tap on one withdraw amount option by toggling its selection. Deselecting clears the
 * controller's withdraw amount and disables the withdraw button. Selecting first checks the amount
 * against the current balance, then clears the other selections, marks this option, enables the
 * button and stores the amount. Every tap sends a pingback and refreshes the amount adapter,
 * including a tap that fails the balance check.
 */
package com.iqiyi.pizza.signin

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.WithdrawAmount
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils

class WithdrawClickListener(private val activity: WithdrawActivity,
                            private val amount: WithdrawAmount)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportChangeWithdraw("select_number", "number_btn", amount.amount.toString())
        val controller = WithdrawActivity.getViewControllerOf(activity)
        if (amount.selected) {
            amount.selected = false
            activity.findViewById<TextView>(R.id.tv_withdraw).isEnabled = false
            controller.withdrawAmount = 0L
        } else {
            // A null amount becomes 0L. For example, amount 50 with balance 30 only shows the
            // not-enough toast and leaves all selections unchanged.
            val targetAmount = amount.amount?.toLong() ?: 0L
            if (targetAmount > controller.currentBalance) {
                AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.withdraw_amount_toast_not_enough))
            } else {
                // The other options are cleared before this one is marked.
                controller.clearSelection()
                amount.selected = true
                activity.findViewById<TextView>(R.id.tv_withdraw).isEnabled = true
                controller.withdrawAmount = targetAmount
            }
        }
        WithdrawActivity.getAmountAdapter(activity).notifyDataSetChanged()
    }

}
