/*
 * Modal dialog that shows the coin rule text in a scrollable text view. Taps outside the dialog do
 * not close it, so it is dismissed with its close button.
 */
package com.iqiyi.pizza.signin.view

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import com.iqiyi.pizza.R
import kotlinx.android.synthetic.main.dialog_coin_strategy.*

class CoinStrategyDialog(context: Context) : AppCompatDialog(context) {

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_coin_strategy, null))
        window.setBackgroundDrawableResource(R.drawable.bg_update_dialog)
        cv_close.setOnClickListener { cancel() }
        setCanceledOnTouchOutside(false)
        // Lets the TextView scroll on its own, so long rule text fits without a ScrollView around
        // it.
        tv_strategy_content.movementMethod = ScrollingMovementMethod.getInstance()
        tv_strategy_content.text = context.getString(R.string.coin_rule_content)
    }
}
