/*
 * Click handler for an album name: it opens the album with mode 2 and reports the same subscribe
 * pingback as a cover click.
 */
package com.iqiyi.pizza.album.feed

import android.view.View
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.statistics.PingbackReporter

internal class AlbumNameClickListener(private val binder: AlbumFeedItemBinder,
                                      private val album: Album,
                                      private val position: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        binder.owner.pendingAlbum = album
        binder.owner.openAlbum(album, 2)

        // The position lets the report tell which item in the list was tapped.
        PingbackReporter.reportSubscribe("album_item", position, album.id.toString())
    }
}
