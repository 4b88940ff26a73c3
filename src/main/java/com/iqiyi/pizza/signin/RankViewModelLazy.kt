/*
 * Supplies the fragment's GoldRankViewController by getting the fragment-scoped GoldRankViewModel
 * from ViewModelProviders and asking it for that controller class.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.ViewModelProviders
import com.iqiyi.pizza.signin.controller.GoldRankViewController

class RankViewModelLazy(val fragment: GoldRankFragment) : () -> GoldRankViewController{
    override fun invoke(): GoldRankViewController {
        return ViewModelProviders.of(fragment).get(GoldRankViewModel::class.java).getController(GoldRankViewController::class.java)
    }
}
