/*
 * Handles taps on a pager item's follow button and reports each tap that is not blocked by a
 * follow already in progress.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class FollowClickListener(private val viewHolder: PlayerPagerViewHolder,
                          private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // While a follow request is loading, a tap only replays the follow animation if it is
        // idle. The early return also skips the pingback.
        if (viewHolder.isFollowLoading) {
            if (!itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).isAnimating) {
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).playAnimation()
            }
            return
        } else {
            // If the pager helper has been collected, nothing happens. Otherwise the follow runs
            // through the login gate.
            viewHolder.pagerHelperRef.get()?.requireLogin(itemView.context) {
                // Following needs both an agreed privacy policy and a logged-in passport. Without
                // either, the privacy dialog opens instead.
                if (PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
                    // A feed with no author does nothing.
                    viewHolder.feed?.author?.let { user ->
                        // 关注
                        viewHolder.feedActionRef.get()?.followUser(viewHolder.position, user)
                    }
                } else {
                    PrivacyDialogActivity.launch(itemView.context)
                }
            }
        }
        // 关注按钮点击
        PingbackReporter.reportHomepageRec("follow_btn", "social_blk", viewHolder.feed)
    }
}
