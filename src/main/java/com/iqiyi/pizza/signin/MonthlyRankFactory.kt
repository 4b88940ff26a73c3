/*
 * Singleton function object that creates a GoldRankFragment through newInstance with mrankType.
 */
package com.iqiyi.pizza.signin

object MonthlyRankFactory: () -> GoldRankFragment{
    override fun invoke(): GoldRankFragment {
        return GoldRankFragment.newInstance(GoldRankFragment.mrankType)
    }
}
