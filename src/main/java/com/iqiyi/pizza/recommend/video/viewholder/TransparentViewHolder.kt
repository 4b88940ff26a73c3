/*
 * Acts as an empty pager item: bindData stores the vertical and horizontal position in its
 * PlayerPosition and tags the item view with that same object. reset does nothing, release only
 * calls reset, and canReuse always returns true.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.recommend.video.helper.PlayerPagerHelper
import java.lang.ref.WeakReference

class TransparentViewHolder(itemView: View, pagerHelperRef: WeakReference<PlayerPagerHelper>) : PagerViewHolder(itemView) {

    var position: PlayerPosition = PlayerPosition(-1, -1)
        set(value) {
            field = value
        }

    fun bindData(vPosition: Int, hPosition: Int) {
        position.set(vPosition, hPosition)
        itemView.setTag(R.id.tag_position, position)
    }

    override fun reset() {
       //do nothing
    }

    override fun release() {
        reset()
    }

    override fun canReuse(): Boolean {
        return true
    }
}
