/*
 * Handles the server reply to an add-to-album request for one feed at a player position and
 * reports it through the controller's addToAlbumResult. The album id, album info and
 * addedToAlbumIdByUser held from construction are written back onto the feed when the request
 * fails.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class AddToAlbumCallback internal constructor(private val viewModel: FeedActionController,
                                 private val position: PlayerPosition,
                                 private val feed: Feed,
                                 private val albumId: Long?,
                                 private val albumInfo: Album?,
                                 private val addedToAlbumIdByUser: Long) : PizzaBaseCallback<Unit>() {
    /**
     * Posts success first, then broadcasts the feed with the held album values on the event bus,
     * tagged with the controller's uuid.
     */
    override fun onSuccess(result: Unit?) {
        viewModel.addToAlbumResult.postValue(Resource.success(FeedActionTarget(position, feed)))
        EventBusHelper.post(FeedItemBase.FeedItemWithMeta(viewModel.uuid, feed, albumId, albumInfo, addedToAlbumIdByUser))
    }

    override fun onError(code: String) {
        // Resets the feed before posting, so observers of the error already see the held values.
        feed.addedToAlbumIdByUser = addedToAlbumIdByUser
        feed.albumId = albumId
        feed.albumInfo = albumInfo
        viewModel.addToAlbumResult.postValue(Resource.error(data = FeedActionTarget(position, feed), msg = "", errorCode = code))
    }

    override fun onFailure(s: String?) {
        feed.addedToAlbumIdByUser = addedToAlbumIdByUser
        feed.albumId = albumId
        feed.albumInfo = albumInfo
        viewModel.addToAlbumResult.postValue(Resource.error(data = FeedActionTarget(position, feed), msg = s?:""))
    }
}
