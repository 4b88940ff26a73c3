/*
 * Mirrors a Boolean flag onto the activated state of the task and profile indicator images; null
 * updates are ignored and a missing view is skipped.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds

class TaskPointObserver2(
        private val activity: MainActivity
):Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        t?.let {
            activity.findViewById<ImageView>(ViewIds.iv_task_point)?.isActivated = it
            activity.findViewById<ImageView>(ViewIds.iv_profile_point)?.isActivated = it
        }
    }

}
