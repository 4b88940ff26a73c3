/*
 * On click, sends the owner view's player position to its helper's onPlayEnd, if a helper is set.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View

internal class MoreRecommendClickListener(private val owner: RecommendFollowView) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.helper?.onPlayEnd(owner.position)
    }
}
