/*
 * Single shared observer of a lottery list and jackpot pair, reached through getInstance;
 * onChanged returns on a null pair and otherwise unpacks both of its elements.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.Lottery

internal class TaskLotteryObserver : Observer<Pair<List<Lottery>, Jackpot>?> {

    companion object {

        @JvmStatic
        private val instance = TaskLotteryObserver()

        @JvmStatic
        fun getInstance(): TaskLotteryObserver = instance
    }

    override fun onChanged(t: Pair<List<Lottery>, Jackpot>?) {
        if (null == t)
            return

        val lotteryList = t.first
        val jackpot = t.second
    }
}
