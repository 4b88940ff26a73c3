/*
 * Handles a follow tap. While a follow is already in progress, it only replays the animation.
 * Otherwise the controller's checkAndRun gates the action, which needs privacy consent and a login
 * before the author is followed. A pingback is logged unless a follow was already in progress.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class FollowClickListener(
    internal val holder: PlayerFeedViewHolder,
    internal val itemView: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This early return skips both the follow request and the pingback. playAnimation is
        // called only when the view is idle, so a running animation is not restarted.
        if (holder.followInProgress) {
            // 关注业务进行时，不需要做任何事情，仅关注动画
            val followView = itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow)
            if (!followView.isAnimating) {
                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).playAnimation()
            }
            return
        }
        val ref = holder.playerControllerRef.get()
        ref?.checkAndRun(itemView.context) {
            // If consent or login is missing, the privacy dialog opens instead. A null feed or
            // null author makes the tap do nothing.
            if (PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
                val feed = holder.feed
                if (feed != null) {
                    val author = feed.author
                    if (author != null) {
                        holder.playerControllerRef.get()?.onFollowClick(holder.currentPosition,
                            author)
                    }
                }
            } else {
                PrivacyDialogActivity.launch(itemView.context)
            }
        }
        PingbackReporter.reportPlayStatistic(
            "follow_btn",
            "social_blk",
            holder.playerLandscape,
            holder.feed
        )
    }
}
