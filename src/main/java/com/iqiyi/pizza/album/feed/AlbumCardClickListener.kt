/*
 * Click handler for a whole album card: it records the album as the fragment's pending album, then
 * opens it with mode 1.
 */
package com.iqiyi.pizza.album.feed

import android.view.View
import com.iqiyi.pizza.data.model.Album

class AlbumCardClickListener(private val owner: AlbumWorksBinder,
                             private val album: Album) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.owner.pendingAlbum = album
        owner.owner.openAlbum(album, 1)
    }

}
