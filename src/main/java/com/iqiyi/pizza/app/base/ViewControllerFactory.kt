/*
 * Factory that asks the activity's view model, cast to ViewControllerOwner, for the controller of
 * the activity's view controller class and casts the result to BaseDetailViewController.
 */
package com.iqiyi.pizza.app.base

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

internal class ViewControllerFactory(


    private val fragment: BaseDetailActivity<*, *>


) : () -> BaseDetailViewController {
    override fun invoke(): BaseDetailViewController {
        return (fragment.getViewModel() as ViewControllerOwner).getController(fragment.getViewControllerClass()) as BaseDetailViewController


    }
}
