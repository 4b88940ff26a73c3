/*
 * Handles the result of an album unsubscribe request by publishing to the view model's
 * unsubscribeState. On success it posts an AlbumItemAlt event with the view model's albumId and
 * the album. On either error path it sets the album's local flag back to subscribed.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class AlbumUnsubscribeCallback(private val presenter: PlayerFeedViewModel, private val album: Album)
    : PizzaBaseCallback<Unit>() {

    override fun onSuccess(v: Unit?) {
        presenter.unsubscribeState.value = Resource.success(null)
        EventBusHelper.post(AlbumTaggedItem.AlbumItemAlt(presenter.albumId, album))
    }

    override fun onError(code: String) {
        // A failed request sets the album back to subscribed. onError reports the server code
        // with an empty message.
        album.isSubscribed = true
        presenter.unsubscribeState.value = Resource.error(null, "", code)
    }

    /**
     * A failure without a message publishes an empty string, never null.
     */
    override fun onFailure(s: String?) {
        album.isSubscribed = true
        presenter.unsubscribeState.value = Resource.error(null, s ?: "")
    }
}
