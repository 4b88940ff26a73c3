/*
 * Passes the current album's author and the holder's player position to the controller's
 * onPlayUser, doing nothing if any of them is missing.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

internal class AuthorClickListener(
        private val it: NextAlbumViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        it.album?.let { album ->
            album.author?.let { author ->
                it.playerViewControllerRef.get()?.onPlayUser(it.playerPosition, author)
            }
        }
    }
}
