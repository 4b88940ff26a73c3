/*
 * Lazy factory that builds the helper with the activity as both its Activity and its swipe-back
 * delegate.
 */
package com.iqiyi.pizza.app.base

import com.iqiyi.pizza.app.view.swipebacklayout.BGASwipeBackHelper

internal class SwipeBackHelperFactory(

    private val activity: BaseSwipeBackActivity<*>

) : () -> BGASwipeBackHelper {
    override fun invoke(): BGASwipeBackHelper {
        return BGASwipeBackHelper(activity, activity)

    }
}
