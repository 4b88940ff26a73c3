/*
 * Keeps the exchange dialog in step with the amount field on every text change. It shows the
 * formatted amount, enables the confirm button only while the field is non-empty, and switches the
 * input font size. All three views are looked up in rootView on each change, and the before and
 * after hooks do nothing.
 */
package com.iqiyi.pizza.app.view

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.formatCents

class ExchangeTextWatcher(private val rootView: View) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

        // 计算获取可兑换金额
        val validExchangeMoney = rootView.findViewById<TextView>(ViewIds.tv_exchange_valid_num)
        // Empty or null text shows "0.00" without calling formatCents. Otherwise the whole text is
        // parsed with toLong and then formatted.
        validExchangeMoney.text =
            if (sequence == null || sequence.isEmpty()) "0.00"
            else formatCents(sequence.toString().toLong())

        // 确定键是否可用
        val confirmBtn = rootView.findViewById<TextView>(ViewIds.tv_exchange)
        confirmBtn.isEnabled = !(sequence == null || sequence.isEmpty())

        // 调整输入金额字体大小
        val etExchangeNum = rootView.findViewById<EditText>(ViewIds.et_exchange_num)
        // An empty field uses 12dip and any entry uses 24dip.
        etExchangeNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            if (sequence == null || sequence.isEmpty()) 12f else 24f)
    }
}
