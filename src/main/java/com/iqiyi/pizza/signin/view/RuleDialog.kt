/*
 * Shows one rules dialog in two variants, sign-in or treasure. The init block inflates the layout,
 * styles the window and wires the close button once. Each show method then writes its own title
 * and content strings into the same two views before showing.
 */
package com.iqiyi.pizza.signin.view

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.LayoutInflater
import com.iqiyi.pizza.R
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForClick
import kotlinx.android.synthetic.main.dialog_rule.*

/**
 * 签到说明弹窗。
 */
class RuleDialog(context: Context): AppCompatDialog(context) {

    init {
        // The content must be set here, before the synthetic view references below can resolve.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_rule, null))
        window.setBackgroundDrawableResource(R.drawable.bg_update_dialog)
        cv_close.setOnClickListener {
            StatisticsForClick.sendBonusPageClickStatistic(block = "task_decblock", seat = "got_itbtn")
            cancel()
        }
        setCanceledOnTouchOutside(false)
    }

    fun showSignRuleDialog() {
        // Only the sign-in variant reports this block exposure; the treasure variant sends no
        // statistic.
        StatisticsForBlock.sendBonusPageBlockStatistic(block = "task_decblock", sourceRseat = "task_question")
        tv_rule_title.text = context.getString(R.string.sign_in_rule_title)
        tv_rule_content.text = context.getString(R.string.sign_in_rule_content)
        show()
    }

    fun showTreasureRuleDialog() {
        tv_rule_title.text = context.getString(R.string.treasure_rule_title)
        tv_rule_content.text = context.getString(R.string.treasure_rule_content)
        show()
    }

}
