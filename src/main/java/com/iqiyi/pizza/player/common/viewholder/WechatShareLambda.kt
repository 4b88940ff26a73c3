/*
 * Sends the wechat_pyq action to the holder's notifyAction.
 */
package com.iqiyi.pizza.player.common.viewholder

/**
 * 微信分享
 */
class WechatShareLambda(private val holder: NextAlbumViewHolder) : () -> Unit {
    override fun invoke() {
        holder.notifyAction("wechat_pyq")
    }
}
