/*
 * Refreshes the single adapter row whose position each emission carries. Null emissions and a
 * missing adapter are ignored.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer

/**
 * 相册条目的变化
 *
 * @property fragment 当前页面
 * @constructor
 */
internal class ItemChangedObserver(private val fragment: ProfileAlbumsFragment) : Observer<Int> {
    override fun onChanged(t: Int?) {
        if (t != null) {
            fragment.adapter?.notifyItemChanged(t)
        }
    }
}
