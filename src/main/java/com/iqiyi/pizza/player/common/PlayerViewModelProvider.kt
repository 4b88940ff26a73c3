/*
 * Fetches the feed view model as a controller from the owner's player view model on each call.
 */
package com.iqiyi.pizza.player.common

class PlayerViewModelProvider(private val owner: CommonPlayerFragment) : () -> PlayerFeedViewModel {

    override fun invoke(): PlayerFeedViewModel {
        return owner.viewModelOf().getController(PlayerFeedViewModel::class.java)
    }
}
