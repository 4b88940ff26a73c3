/*
 * On click, calls the helper's onPlayStart with the follow view's position, and does nothing when
 * helper is null.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View

internal class FollowRetryClickListener(private val followView: RecommendFollowView) : View.OnClickListener {

    override fun onClick(view: View) {
        followView.helper?.onPlayStart(followView.position)
    }
}
