/*
 * Follows the album's author once the privacy policy is agreed and the passport is logged in, and
 * otherwise opens the privacy dialog.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity

/**
 * 关注作者
 */
class AlbumAuthorLambda(private val followHolder: FollowClickListener2) : () -> Unit {
    override fun invoke() {
        if (PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
            followHolder.holder.album?.let { album ->
                album.author?.let {
                    // Nothing happens if the album or author is null, or if the controller
                    // reference has been cleared.
                    followHolder.holder.playerViewControllerRef
                            .get()
                            ?.onFollowClick(followHolder.holder.playerPosition, it)
                }
            }
        }
        else {
            PrivacyDialogActivity.launch(followHolder.itemView.context)
        }
    }
}
