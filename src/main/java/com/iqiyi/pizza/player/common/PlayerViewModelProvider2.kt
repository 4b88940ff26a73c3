/*
 * Function object that fetches the PlayerFeedViewModel controller from the given activity's view
 * model holder on each call.
 */
package com.iqiyi.pizza.player.common

internal class PlayerViewModelProvider2(private val activity: PlayerActivity) : () -> PlayerFeedViewModel {

    override fun invoke(): PlayerFeedViewModel {
        return PlayerActivity.viewModelOf(activity).getController(PlayerFeedViewModel::class.java)
    }
}
