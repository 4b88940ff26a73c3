/*
 * Fills one trade-record row: a rounded icon, the title, the time, the status text and a signed
 * amount. The amount is coloured by the record type. type 0 gets a plus sign and the exchange
 * colour, and every other type gets a minus sign and the withdrawal colour.
 */
package com.iqiyi.pizza.signin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.TradeDetail
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.formatFullDate
import com.iqiyi.pizza.util.loadWithRadius

class WithdrawRecordBinder(private val activity: WithdrawRecordListActivity) : (View, TradeDetail, Int) -> Unit {

    override fun invoke(view: View, trade: TradeDetail, position: Int) {
        view.apply {
            findViewById<ImageView>(ViewIds.iv_record_icon).apply {
                // The drawable is passed along with the icon URL to loadWithRadius.
                this.loadWithRadius(trade.icon, R.drawable.bg_round_avatar_default)
            }
            findViewById<TextView>(ViewIds.tv_record_title).apply {
                text = trade.description
            }
            findViewById<TextView>(ViewIds.tv_record_time).apply {
                val date = trade.date
                // A null date clears the time text, so a reused view never shows the previous
                // record's time.
                text = if (date != null) formatFullDate(date) else null
            }

            findViewById<TextView>(ViewIds.tv_record_status).run {
                text = trade.stateDescription
            }

            val type = trade.type
            findViewById<TextView>(ViewIds.tv_record_num).apply {
                // type 0 is an income record, anything else a withdrawal
                val symbol = if (type == 0) {
                    "+%.2f"
                } else {
                    "-%.2f"
                }
                // The amount is divided by 100 and shown with two decimals. For example, amount
                // 1234 with type 0 shows "+12.34". The same amount with type 1 shows "-12.34". The
                // format uses the default locale.
                text = String.format(symbol, trade.amount.toFloat() / 100)

                val colorId = if (type == 0) {
                    R.color.colorGoldExchangeRecord
                } else {
                    R.color.colorWithdrawRecord
                }

                setTextColor(AndroidUtils.getColor(activity, colorId))
            }
        }
    }
}
