/*
 * Singleton function object that creates a GoldRankFragment through newInstance with wrankType.
 */
package com.iqiyi.pizza.signin

object WeeklyRankFactory: () -> GoldRankFragment{
    override fun invoke(): GoldRankFragment {
        return GoldRankFragment.newInstance(GoldRankFragment.wrankType)
    }
}
