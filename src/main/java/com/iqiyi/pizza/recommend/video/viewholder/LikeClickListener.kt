/*
 * Handles a tap on the like button. While a like is loading, it only restarts the animation if it
 * is idle. Otherwise it goes through requireLogin and then either launches the privacy dialog for
 * a logged-in user who has not agreed or calls onHide. After that it logs a like_btn or unlike_btn
 * pingback.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 点击点赞后的回调
 */
internal class LikeClickListener(
        private val viewHolder: PlayerPagerViewHolder,
        private val itemView: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (viewHolder.isLikeLoading) { // 点赞处理中
            if (!itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) { // 点赞动画未播放，则播放动画
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).playAnimation()
            }
            // Returning here also skips the pingback below.
            return
        } else {
            viewHolder.pagerHelperRef.get()?.requireLogin(itemView.context) {
                if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
                    PrivacyDialogActivity.launch(itemView.context)
                } else {
                    viewHolder.feed?.also { feed ->
                        viewHolder.feedActionRef.get()?.onHide(viewHolder.position, feed)
                    }
                }
            }
        }
        // The label follows isLiked as read at this point, and a null feed logs unlike_btn.
        PingbackReporter.reportHomepageRec(
                viewHolder.feed?.takeIf { it.isLiked }?.let { "like_btn" } ?: "unlike_btn",
                "social_blk", viewHolder.feed
        )
    }
}
