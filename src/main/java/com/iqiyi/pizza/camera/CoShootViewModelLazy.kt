/*
 * Fetches the CoShootViewController from the activity's viewModelProvider on each invocation, so
 * it can serve as a lazy factory.
 */
package com.iqiyi.pizza.camera

internal class CoShootViewModelLazy(private val activity: CoShootActivity) : () -> CoShootViewController {

    override fun invoke(): CoShootViewController {
        return activity.viewModelProvider.get(CoShootViewController::class.java)
    }
}
