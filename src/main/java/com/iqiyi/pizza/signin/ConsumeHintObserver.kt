/*
 * Takes a pair of integers and writes them into the lottery screen: the first fills the
 * consume-coins text and the second the hint text, each through a formatted string resource.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.iqiyi.pizza.R

class ConsumeHintObserver(private val activity: LotteryActivity) : Observer<Pair<Int, Int>> {

    override fun onChanged(m: Pair<Int, Int>?) {
        // A null pair leaves both texts as they were.
        if (m != null) {
            activity.findViewById<TextView>(R.id.tv_consume_coins)
                    .text = String.format(activity.getString(R.string.lottery_consume), m.first)
            activity.findViewById<TextView>(R.id.tv_lottery_hint)
                    .text = String.format(activity.getString(R.string.lottery_hint), m.second)
        }
    }

}
