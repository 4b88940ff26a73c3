/*
 * Each time it is invoked, returns the PublishViewModel2 controller taken from the activity's
 * mainViewModel.
 */
package com.iqiyi.pizza.main

class ViewModelLoader(private val activity: MainActivity) : () -> PublishViewModel2 {
    override fun invoke(): PublishViewModel2 {
        return activity.mainViewModel.getController(PublishViewModel2::class.java)
    }
}
