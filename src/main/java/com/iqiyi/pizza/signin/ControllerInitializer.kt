/*
 * Supplies the LotteryViewController by asking the activity's view model for it, and is used as
 * the activity's lazy initializer.
 */
package com.iqiyi.pizza.signin

import com.iqiyi.pizza.signin.controller.LotteryViewController

class ControllerInitializer(private val activity: LotteryActivity) : () -> LotteryViewController {

    override fun invoke(): LotteryViewController 
            = activity.getViewModel().getController(LotteryViewController::class.java)

}
