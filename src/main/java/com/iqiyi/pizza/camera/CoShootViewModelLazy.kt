package com.iqiyi.pizza.camera

/**
 * Resolves the view model only when invoked, through the activity's viewModelProvider.
 */
internal class CoShootViewModelLazy(private val activity: CoShootActivity) : () -> CoShootViewModel {

    override fun invoke(): CoShootViewModel {
        return activity.viewModelProvider.get(CoShootViewModel::class.java)
    }
}
