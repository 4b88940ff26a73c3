/*
 * A click hands the album's author to the fragment's onPlayUser with position (-1, -1). Nothing
 * happens when the album or its author is null.
 */
package com.iqiyi.pizza.player.common

import android.view.View
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition

/**
 * Click listener for the album author.
 */
internal class ProfileAuthorClickListener(
        private val owner: PlayerListFragment,
        private val album: Album?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        album?.author?.run {
            owner.onPlayUser(PlayerPosition(-1, -1), this)
        }
    }

}
