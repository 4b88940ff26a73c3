/*
 * Callbacks a view implements to show the loaded next album, an author's changed follow status,
 * and a change in album subscription state.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

interface INextAlbumView {
    /**
     * Refresh next album ui
     */
    fun onNextAlbumLoaded(nextAlbum: Album)

    /**
     * Refresh author followed status
     */
    fun onAuthorFollowStateChanged(position: PlayerPosition, uid: Long, status: Status, fromOther: Boolean)

    fun onAlbumSubscribeStateChanged()
}
