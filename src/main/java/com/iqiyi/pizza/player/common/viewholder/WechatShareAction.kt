/*
 * Passes the key "wechat" to the holder's notifyAction when invoked.
 */
package com.iqiyi.pizza.player.common.viewholder

class WechatShareAction(private val host: NextAlbumViewHolder) : () -> Unit {

    override fun invoke() {
        host.notifyAction("wechat")
    }

}
