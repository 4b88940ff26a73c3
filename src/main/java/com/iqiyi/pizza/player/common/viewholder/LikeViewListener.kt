/*
 * Adapts the holder to LikeView's callbacks. A tap may send a like through the controller, the
 * enabled check toggles playback, the start of a like calls onPlayFeed, and the end of a like
 * refreshes the page.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.iqiyi.pizza.app.view.LikeView
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class LikeViewListener(
    internal val holder: PlayerFeedViewHolder,
    internal val itemView: View
) : LikeView.LikeViewListener {

    /**
     * Always returns true. The pingback is sent first in every case. A status that forbids liking,
     * or a feed that is already liked, only skips the like request.
     */
    override fun isLikeTapAllowed(): Boolean {
        PingbackReporter.reportPlayStatistic(
            "double_like",
            "player_blk",
            holder.isPlayerLandscape,
            holder.feed
        )
        val videoStatus = holder.videoStatus

        if (videoStatus != null && !videoStatus.canLike()) {
            return true
        }
        val feed = holder.feed
        if (feed == null || !feed.isLiked) { // 若未赞，才需要响应点击事件
            val ref = holder.playerControllerRef.get()
            ref?.checkAndRun(itemView.context) {
                // A like is sent only with both privacy consent and login; without both, the
                // privacy dialog opens instead. The feed is read again from the holder inside the
                // block.
                if (PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
                    val curFeed = holder.feed
                    if (curFeed != null) {
                        holder.playerControllerRef.get()?.onLikeClick(holder.currentPosition, curFeed)
                    }
                } else {
                    PrivacyDialogActivity.launch(itemView.context)
                }
            }
        }
        return true
    }

    /**
     * Returns true every time. It also asks the controller to pause or resume the current feed
     * when one is present.
     */
    override fun isLikeEnabled(): Boolean {
        val feed = holder.feed
        if (feed != null) {
            holder.playerControllerRef.get()?.pauseOrResumeVideo(holder.currentPosition, feed)
        }
        return true
    }

    override fun onLikeStart() {
        val ref = holder.playerControllerRef.get()
        ref?.checkAndRun(itemView.context) {
            if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
                PrivacyDialogActivity.launch(itemView.context)
            } else {
                val curFeed = holder.feed
                if (curFeed != null) {
                    holder.playerControllerRef.get()?.onPlayFeed(holder.currentPosition, curFeed)
                }
            }
        }
    }

    override fun onLikeEnd() {
        holder.playerControllerRef.get()?.refreshPage()
    }
}
