package com.iqiyi.pizza.signin

import com.iqiyi.pizza.signin.controller.WithdrawRecordViewController

/**
 * Gets the WithdrawRecordViewController from the record activity's view model by class. The result
 * is given out through a function object.
 */
class WithdrawViewModelLazy(private val activity: WithdrawRecordListActivity) : () -> WithdrawRecordViewController {
    override fun invoke(): WithdrawRecordViewController {
        return activity.getViewModel().getController(WithdrawRecordViewController::class.java)
    }
}
