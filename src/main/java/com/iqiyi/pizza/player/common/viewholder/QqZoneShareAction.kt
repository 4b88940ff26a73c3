/*
 * Passes the key "qqzone" to the holder's notifyAction when invoked.
 */
package com.iqiyi.pizza.player.common.viewholder

class QqZoneShareAction(private val host: NextAlbumViewHolder) : () -> Unit {

    override fun invoke() {
        host.notifyAction("qqzone")
    }

}
