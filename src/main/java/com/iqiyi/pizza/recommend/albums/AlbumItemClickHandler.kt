/*
 * Handles a tap on one album inside a card: the album's index within the card is turned into a
 * position across the whole list, the click is reported, and the album opens through the owning
 * fragment.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.entityId
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 专辑卡片点击
 */
internal class AlbumItemClickHandler(
        private val mAdapter: AlbumCardBinder,
        private val mAdapterPosition: Int,
        private val mCard: AlbumCard) : (Int, Album) -> Unit {

    override fun invoke(index: Int, album: Album) {
        var adjustedPosition = index
        // For example, index 1 in a card with 8 albums before it gives position 9.
        adjustedPosition += mAdapter.owner.viewController.countAlbumsBefore(mAdapterPosition)
        PingbackReporter.reportAlbumItemCard("album_item",
                entityId = album.entityId,
                cardId = (if (mCard.type == -1) mAdapter.owner.viewController.currentCardId else mCard.cardId).toString(),
                position = adjustedPosition)
        mAdapter.owner.openAlbum(album)
    }

}
