/*
 * Binds a feed to its grid cell view, then attaches the click handler for the same position, in
 * that order.
 */
package com.iqiyi.pizza.profile.albums

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed

internal class ItemActionHandler(private val fragment: ProfileVideoFragment): (View, Feed, Int) -> Unit {

    override fun invoke(view: View, item: Feed, position: Int) {
        fragment.bindFeedItem(view, item, position)
        fragment.setItemClick(view, position)
    }

}
