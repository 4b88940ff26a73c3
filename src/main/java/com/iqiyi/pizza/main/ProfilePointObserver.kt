/*
 * Shows or hides the profile red dot from a Boolean value and stores the same value in
 * activity.taskPointShown.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * 个人页面红点控制
 */
internal class ProfilePointObserver(private val activity: MainActivity) : Observer<Boolean?> {
    override fun onChanged(it: Boolean?) {
        // A null value leaves both the flag and the dot unchanged.
        it ?: return

        activity.taskPointShown = it

        val imageView = activity.findViewById<ImageView>(ViewIds.iv_profile_point)

        imageView.setVisibleOrGone(it)
    }
}
