/*
 * Passes the key "sina" to the holder's notifyAction when invoked.
 */
package com.iqiyi.pizza.player.common.viewholder

class SinaShareAction(private val host: NextAlbumViewHolder) : () -> Unit {

    override fun invoke() {
        host.notifyAction("sina")
    }

}
