/*
 * A click listener for the subscribe button that calls PizzaRepo's loginOrRenew with a
 * SubscribeClickAction built on this listener's fragment and album.
 */
package com.iqiyi.pizza.player.common

import android.view.View
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.repository.PizzaRepo

internal class SubscribeClickListener(
    val fragment: PlayerListFragment,
    val album: Album?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        PizzaRepo.instance.loginOrRenew(fragment.context!!, SubscribeClickAction(this))
    }
}
