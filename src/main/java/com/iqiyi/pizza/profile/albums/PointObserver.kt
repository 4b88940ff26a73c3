/*
 * Shows the iv_more_point image for true and hides it for false or null; the fragment's view must
 * exist when an update arrives.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

class PointObserver(private val owner: ProfileFragment) : Observer<Boolean> {
    override fun onChanged(shouldShow: Boolean?) {
        owner.view!!.findViewById<ImageView>(ViewIds.iv_more_point).setVisibleOrGone(shouldShow ?: false)
    }

}
