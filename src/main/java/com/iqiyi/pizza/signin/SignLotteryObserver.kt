/*
 * Single shared observer of a nullable lottery and jackpot pair, reached through getInstance;
 * onChanged returns on a null pair and otherwise splits it into its two nullable parts.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.Lottery

internal class SignLotteryObserver : Observer<Pair<Lottery?, Jackpot?>?> {

    companion object {

        @JvmStatic
        private val instance = SignLotteryObserver()

        @JvmStatic
        fun getInstance(): SignLotteryObserver = instance
    }

    override fun onChanged(lotteryPair: Pair<Lottery?, Jackpot?>?) {
        if (null == lotteryPair)
            return

        val lottery = lotteryPair.first
        val jackpot = lotteryPair.second
    }
}
