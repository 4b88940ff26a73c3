/*
 * Stores the received text as the presenter's extra info. It then finds the player view whose
 * vertical position matches the view model's current position and retitles it with the text, with
 * mentions turned into spans.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition

class PositionSeekAction(private val presenter: PlayerListFragment, private val feed: Feed) : (String?) -> Unit {

    override fun invoke(albumId: String?) {
        presenter.extraInfo = albumId
        presenter.playerViews.firstOrNull {
            it.get()?.position()?.vPosition == presenter.viewModel?.currentPosition
        }?.get()?.let {
            it.onTitleChanged(
                    PlayerPosition(presenter.viewModel?.currentPosition!!, 0),
                    presenter.mentionsHelper.toSpanned(albumId))
        }
    }
}
