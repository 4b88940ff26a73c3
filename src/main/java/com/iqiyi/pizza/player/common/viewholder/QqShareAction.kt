/*
 * Passes the key "qq" to the holder's notifyAction when invoked.
 */
package com.iqiyi.pizza.player.common.viewholder

class QqShareAction(private val host: NextAlbumViewHolder) : () -> Unit {

    override fun invoke() {
        host.notifyAction("qq")
    }

}
