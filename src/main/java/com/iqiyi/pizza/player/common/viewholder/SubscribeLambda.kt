/*
 * Subscribes to the album once login is done. With the privacy policy agreed and the passport
 * logged in, it passes the position and album to the controller's onSubscribeClick; otherwise it
 * opens the privacy dialog.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 订阅
 */
class SubscribeLambda(private val holder: ShareDialogLambda) : () -> Unit {
    override fun invoke() {
        if (PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
            holder.holder.album?.let {
                // 记录专辑订阅按钮
                if (it.isSubscribed == false) {
                    PingbackReporter.reportAlbumVideoBtn("sub_albtn", null)
                }

                holder.holder.playerViewControllerRef
                        .get()?.onSubscribeClick(holder.holder.playerPosition, it)
            }
        }
        else {
            PrivacyDialogActivity.launch(holder.holder.itemView.context)
        }
    }
}
