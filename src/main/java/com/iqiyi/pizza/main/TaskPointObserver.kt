/*
 * Shows the task red dot from a count resource while the task tab label is visible. Otherwise it
 * hides that dot and records in activity.profilePointShown whether the count is positive. A null
 * resource or null data changes nothing.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * 任务页面红点控制
 */
internal class TaskPointObserver(private val activity: MainActivity) : Observer<Resource<Int>?> {
    override fun onChanged(it: Resource<Int>?) {
        val count = it?.data ?: return

        val textView = activity.findViewById<TextView>(ViewIds.tv_tab_task)

        if (textView.isVisible()) {
            val imageView = activity.findViewById<ImageView>(ViewIds.iv_task_point)
            // A count of 3 shows the dot, while 0 or a negative count hides it.
            imageView.setVisibleOrGone(count > 0)
        } else {
            activity.findViewById<ImageView>(ViewIds.iv_task_point).setVisibleOrGone(false)
            activity.profilePointShown = count > 0
        }
    }
}
