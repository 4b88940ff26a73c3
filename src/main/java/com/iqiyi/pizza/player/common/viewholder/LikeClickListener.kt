/*
 * Click handler for the like button. It ignores clicks when the video status forbids liking, and
 * only replays the Lottie animation while a like is in progress. Otherwise it runs
 * CancelLikeLambda through the controller's checkAndRun and sends a like pingback for normal
 * feeds.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.player.common.state.NormalFeedState
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 点赞
 */
class LikeClickListener(val viewHolder: PlayerViewHolder, val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null status passes this check, because null == false is false.
        if (viewHolder.videoStatus?.canLike() == false) {
            return
        }
        if (viewHolder.likeInProgress) {
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).apply {
                // 如果动画还没播放完, 不执行任何后续操作
                if (isAnimating) {
                    return
                }
            }
            // 播放动画
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).playAnimation()
            // 不继续后续操作
            return
        }
        viewHolder.playerControllerRef.get()
                ?.checkAndRun(itemView.context, CancelLikeLambda(this))

        if (viewHolder.videoStatus is NormalFeedState) {
            // isLiked is read just after checkAndRun. A liked feed reports like_btn, and anything
            // else, including a null feed, reports unlike_btn.
            val element = if (viewHolder.feed?.isLiked == true) "like_btn" else "unlike_btn"
            PingbackReporter.reportLikeStatistic(element, "social_blk", viewHolder.playerLandscape, viewHolder.feed)
        }
    }
}
