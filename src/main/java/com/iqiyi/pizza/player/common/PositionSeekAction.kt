package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition

class PositionSeekAction(private val presenter: PlayerListFragment, private val feed: Feed) : (String?) -> Unit {

    override fun invoke(albumId: String?) {
        presenter.setExtraInfo(albumId)
        // Only the view whose vertical position equals the current position gets the action. If
        // none matches, nothing happens.
        presenter.getPlayerViews().firstOrNull {
            it.get()?.position()?.vPosition == presenter.getViewModel()?.currentPosition
        }?.get()?.let {
            it.onPlayerAction(
                    PlayerPosition(presenter.getViewModel()?.currentPosition!!, 0),
                    presenter.getMentionsHelper().getText(albumId))
        }
    }
}
