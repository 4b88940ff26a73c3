/*
 * Declares player screen callbacks for closing, album changes and playback updates carrying a
 * status and force flag.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

interface PlayerView2 {
    fun onClose()
    fun onAlbumChanged(album: Album)
    fun updatePlayback(position: PlayerPosition, uid: Long, status: Status, force: Boolean)
}
