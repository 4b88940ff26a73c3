/*
 * Validates the amount typed into the exchange field when the exchange button is clicked. It
 * either shows a toast that explains the rejection or starts the exchange through the
 * DialogFactory. The pingback is sent before validation, so rejected input still reports a click.
 * The dialog is dismissed only from the callback passed to executeAsync.
 */
package com.iqiyi.pizza.app.view

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils

class ExchangeClickListener(private val provider: DialogFactory, private val view: View,
                            private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportAddressFriend("exchange_block", "exchange_btn", null)

        try {
            val etExchangeNum = view.findViewById<EditText>(ViewIds.et_exchange_num)
            // An empty or non-numeric field makes toLong throw, and the catch below swallows it,
            // so the click does nothing beyond the pingback.
            val exchangeNum = etExchangeNum.text.toString().toLong()

            // The first matching branch wins. For example, 25000 passes the lower limit and, if
            // not above the repo value, fails the multiple-of-10000 test. 30000 reaches
            // executeAsync when the repo value is at least 30000.
            when {
                exchangeNum < 10000L -> AndroidUtils.showToastWithGravity(
                    provider.context, provider.context.getString(R.string.withdraw_wallet_exchange_hint_lower_limit))

                exchangeNum > PizzaRepo.instance.getLastSyncTime() -> AndroidUtils.showToastWithGravity(
                    provider.context, provider.context.getString(R.string.withdraw_wallet_exchange_hint_greater_than_current))

                exchangeNum % 10000L != 0L -> AndroidUtils.showToastWithGravity(
                    provider.context, provider.context.getString(R.string.withdraw_wallet_exchange_hint_not_integer))

                exchangeNum > 250000L -> AndroidUtils.showToastWithGravity(
                    provider.context, provider.context.getString(R.string.withdraw_wallet_exchange_hint_upper_limit))

                else -> provider.executeAsync(exchangeNum) { dialog.dismiss() }
            }
        } catch (_: Exception) {}
    }
}
