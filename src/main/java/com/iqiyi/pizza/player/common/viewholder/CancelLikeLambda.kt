/*
 * Deferred like-button action, built by LikeClickListener and run through checkAndRun. It either
 * opens the privacy dialog, or sends a pingback for unplayable feeds and passes the current
 * position and feed to the controller's onHide.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.player.common.state.UnavailableFeedState
import com.iqiyi.pizza.player.common.state.ViolationFeedState
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 点赞按钮的后续操作
 */
class CancelLikeLambda(private val owner: LikeClickListener) : () -> Unit {
    override fun invoke() {
        // The dialog opens only when the policy is not agreed while logged in, so a logged-out
        // user falls through to the else branch.
        if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
            PrivacyDialogActivity.launch(owner.itemView.context)
        }
        else {
            owner.viewHolder.feed?.let {
                val playStatus = owner.viewHolder.videoStatus
                // Violation and unavailable states send an extra cancel_likebtn pingback before
                // onHide.
                if (playStatus is ViolationFeedState || playStatus is UnavailableFeedState) {
                    PingbackReporter.reportUnplayerItem("cancel_likebtn")
                }
                val ctrl = owner.viewHolder.playerControllerRef.get()
                ctrl?.onHide(owner.viewHolder.currentPosition, it)
            }
        }
    }
}
