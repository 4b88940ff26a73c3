/*
 * Handles the server reply to an album update for one feed, the same way the add-to-album callback
 * does, but it reports through removeFromAlbumResult and broadcasts FeedItemWithMetaAlt. On either
 * failure path the feed's album id, album info and addedToAlbumIdByUser are set back to the values
 * held from construction.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class AlbumUpdateCallback internal constructor(private val viewModel: FeedActionController,
                                  private val position: PlayerPosition,
                                  private val feed: Feed,
                                  private val albumId: Long?,
                                  private val albumInfo: Album?,
                                  private val addedToAlbumIdByUser: Long) : PizzaBaseCallback<Unit>() {
    override fun onSuccess(result: Unit?) {
        // Success is posted before the bus event, which carries the feed together with the held
        // album values.
        viewModel.removeFromAlbumResult.postValue(Resource.success(FeedActionTarget(position, feed)))
        EventBusHelper.post(FeedItemBase.FeedItemWithMetaAlt(viewModel.uuid, feed, albumId, albumInfo, addedToAlbumIdByUser))
    }

    override fun onError(code: String) {
        feed.addedToAlbumIdByUser = addedToAlbumIdByUser
        feed.albumId = albumId
        feed.albumInfo = albumInfo
        viewModel.removeFromAlbumResult.postValue(Resource.error(data = FeedActionTarget(position, feed), msg = "", errorCode = code))
    }

    /**
     * Unlike onError, this path has no error code, and a null message becomes an empty string.
     */
    override fun onFailure(message: String?) {
        feed.addedToAlbumIdByUser = addedToAlbumIdByUser
        feed.albumId = albumId
        feed.albumInfo = albumInfo
        viewModel.removeFromAlbumResult.postValue(Resource.error(data = FeedActionTarget(position, feed), msg = message?:""))
    }
}
