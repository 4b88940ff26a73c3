/*
 * Fills one gold-record row. It shows the title from desc and the time from timestamp. It also
 * shows a signed amount whose string and colour depend on the sign of delta.
 */
package com.iqiyi.pizza.signin

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.GoldRecord
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.formatFullDate

class GoldRecordItemBinder(private val activity: GoldRecordListActivity) : (View, GoldRecord, Int) -> Unit {

    override fun invoke(view: View, item: GoldRecord, position: Int) {
        view.findViewById<TextView>(ViewIds.tv_record_title).text = item.desc
        view.findViewById<TextView>(ViewIds.tv_record_time).text = item.timestamp?.formatFullDate()
        // A null delta counts as 0. Zero and negatives use the minus string and withdraw colour,
        // so 5 gets the plus string and highlight, while 0 or -3 get the minus.
        val diffNum = item.delta ?: 0
        val recordNumView = view.findViewById<TextView>(ViewIds.tv_record_num)
        recordNumView.text = String.format(activity.getString(if (diffNum > 0) R.string.gold_record_delta_hint_plus else R.string.gold_record_delta_hint_minus, diffNum))
        val colorId = if (diffNum > 0) R.color.gingerbreadTextHighlight else R.color.colorWithdrawRecord
        recordNumView.setTextColor(AndroidUtils.getColor(activity, colorId))
    }
}
