/*
 * Logs every update, then rebinds the tv_profile_edit button through bindRelationButton with the
 * relation value. A null value only logs, and the button keeps its current binding.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2

class FollowRelationObserver(private val owner: ProfileFragment) : Observer<Int> {
    override fun onChanged(it: Int?) {
        Logger2.debug(owner.javaClass, "profile follow update")
        it?.apply {
            val relation = this
            with(owner) { view!!.findViewById<TextView>(ViewIds.tv_profile_edit).bindRelationButton(relation) }
        }
    }

}
