/*
 * Plays the holder's feed at the chosen position through the player controller, or opens the
 * privacy dialog when the policy is not agreed while logged in.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.data.local.PrefSettings

/**
 * 播放选中位置的视频
 */
class FeedActionLambda(private val parent: PositionSelectedLambda, private val position: Int) : () -> Unit {
    override fun invoke() {
        if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
            PrivacyDialogActivity.launch(parent.itemView.context)
        }
        else {
            parent.viewHolder.feed?.apply {
                parent.viewHolder.playerControllerRef.get()
                        ?.run { onPlayFeedWithType(parent.viewHolder.currentPosition, this@apply, position) }
            }
        }
    }
}
