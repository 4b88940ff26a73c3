/*
 * Implements LikeView's double-tap listener. onLikeStart and isLikeTapAllowed share one login and
 * privacy gate before calling onPlayFeed or onHide. isLikeEnabled reports onLikeFeed, and both
 * boolean methods always return true.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import com.iqiyi.pizza.app.view.LikeView
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 双击点赞
 */
class LikeViewCallback internal constructor(
        private val viewHolder: PlayerPagerViewHolder,
        private val itemView: View
) : LikeView.LikeViewListener {

    override fun onLikeStart() {
        // When the block runs, a logged-in user who has not agreed to the privacy policy sees the
        // dialog instead of onPlayFeed.
        viewHolder.pagerHelperRef.get()?.requireLogin(itemView.context) {
            if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
                PrivacyDialogActivity.launch(itemView.context)
            } else {
                viewHolder.feed?.also { feed ->
                    viewHolder.feedActionRef.get()?.onPlayFeed(viewHolder.position, feed)
                }
            }
        }
    }

    override fun isLikeEnabled(): Boolean {
        viewHolder.feed?.also { feed ->
            viewHolder.feedActionRef.get()?.onLikeFeed(viewHolder.position, feed)
        }
        // Returns true whether or not a feed or handler exists.
        return true
    }

    override fun onLikeEnd() {}

    /**
     * 双击时的回调
     */
    override fun isLikeTapAllowed(): Boolean {
        PingbackReporter.reportHomepageRec("double_like", "player_blk", viewHolder.feed)
        // A null feed also passes this check, but the inner also then does nothing.
        if (viewHolder.feed?.isLiked != true) { // 只能对未点赞的动态进行双击点赞
            viewHolder.pagerHelperRef.get()?.requireLogin(itemView.context) {
                if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
                    PrivacyDialogActivity.launch(itemView.context)
                } else {
                    viewHolder.feed?.also { curFeed ->
                        viewHolder.feedActionRef.get()?.onHide(viewHolder.position, curFeed)
                    }
                }
            }
        }
        // Returns true even for an already liked feed, and the pingback above is logged either
        // way.
        return true
    }
}
