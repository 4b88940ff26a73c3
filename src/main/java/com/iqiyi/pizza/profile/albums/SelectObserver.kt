/*
 * Forwards each selected tab index to onTabClick, with a null index treated as tab 0.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util2.Logger2

class SelectObserver(private val owner: ProfileFragment) : Observer<Int> {
    override fun onChanged(it: Int?) {
        Logger2.debug(owner.javaClass, "profile select $it")
        owner.onTabClick(it ?: 0)
    }

}
