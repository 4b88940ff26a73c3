package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

/**
 * Publishes to subscribeState. An error sets the album back to not subscribed so the local flag
 * shows the request did not take effect.
 */
class AlbumSubscribeCallback(private val presenter: PlayerFeedViewModel, private val album: Album)
    : PizzaBaseCallback<Unit>() {

    override fun onSuccess(v: Unit?) {
        presenter.subscribeState.value = Resource.success(null)
        EventBusHelper.post(AlbumTaggedItem.AlbumItemAlt(presenter.albumId, album))
    }

    override fun onError(code: String) {
        album.isSubscribed = false
        // onError passes the server code with an empty message. onFailure passes the text, or an
        // empty string.
        presenter.subscribeState.value = Resource.error(null, "", code)
    }

    override fun onFailure(s: String?) {
        album.isSubscribed = false
        presenter.subscribeState.value = Resource.error(null, s ?: "")
    }
}
