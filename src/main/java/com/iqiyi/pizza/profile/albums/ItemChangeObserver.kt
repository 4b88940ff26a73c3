/*
 * Refreshes the one grid cell whose position is posted; null values are ignored.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer

internal class ItemChangeObserver(private val fragment: ProfileVideoFragment) : Observer<Int> {

    override fun onChanged(t: Int?) {
        t ?: return
        fragment.adapter?.notifyItemChanged(t)
    }
}
