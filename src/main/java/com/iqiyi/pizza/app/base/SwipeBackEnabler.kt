/*
 * Runnable that calls setupSwipeBack on the activity's swipe-back helper.
 */
package com.iqiyi.pizza.app.base

internal class SwipeBackEnabler(

    private val activity: BaseSwipeBackActivity<*>

) : Runnable {

    override fun run() {
        activity.swipeBackHelper.setupSwipeBack()
    }


}
