/*
 * Handles a tap on an album row: it asks the fragment to open the album, then fills the fragment's
 * shared clickStatistic with this row's seat, block, position and album id and submits it.
 */
package com.iqiyi.pizza.profile.albums

import android.view.View
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.repository.StatisticsReporter

class AlbumItemClickListener(
    private val fragment: ProfileAlbumsFragment,
    private val album: Album,
    private val position: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.apply {
            openAlbum(viewController.refreshing, album)
            clickStatistic.apply {
                seat = "album_item"
                block = "album_blk"
                // The qualified this picks the listener's position, not the position property of
                // the ClickStatistic being set.
                this.position = this@AlbumItemClickListener.position
                r = album.id.toString()
            }
            StatisticsReporter.submitClickStatistic(clickStatistic)
        }
    }
}
