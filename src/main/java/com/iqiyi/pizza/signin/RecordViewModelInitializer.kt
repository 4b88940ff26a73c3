/*
 * Function object that fetches the GoldRecordViewController from the activity's view model when
 * invoked, so it can serve as a lazy initializer.
 */
package com.iqiyi.pizza.signin

import com.iqiyi.pizza.signin.controller.GoldRecordViewController

internal class RecordViewModelInitializer(private val activity: GoldRecordListActivity) : () -> GoldRecordViewController {
    override fun invoke(): GoldRecordViewController {
        return activity.viewModel.getViewController(GoldRecordViewController::class.java)
    }
}
