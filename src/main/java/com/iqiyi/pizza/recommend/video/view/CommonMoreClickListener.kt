/*
 * On click, passes the owning RecommendFollowView's player position to its helper's onPlayEnd, and
 * does nothing while no helper is set.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile

internal class CommonMoreClickListener(private val owner: RecommendFollowView, private val view: View?, private val profile: UserProfile?, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.helper?.onPlayEnd(owner.position)
    }
}
