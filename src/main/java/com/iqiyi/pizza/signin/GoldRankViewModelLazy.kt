package com.iqiyi.pizza.signin

import com.iqiyi.pizza.signin.controller.GoldRankViewController

/**
 * Gets the GoldRankViewController from the rank activity's view model by class. The result is
 * given out through a function object.
 */
class GoldRankViewModelLazy(private val activity: GoldRankActivity) : () -> GoldRankViewController {
    override fun invoke(): GoldRankViewController {
        return activity.getViewModel().getController(GoldRankViewController::class.java)
    }
}
