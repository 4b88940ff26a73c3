/*
 * On each emission, whose Void value is ignored, marks the fragment successful and redraws the
 * whole video grid.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Status

internal class SuccessObserver(private val fragment: ProfileVideoFragment) : Observer<Void> {

    override fun onChanged(t: Void?) {
        fragment.onStatusChanged(Status.SUCCESS)
        fragment.adapter?.notifyDataSetChanged()
    }
}
