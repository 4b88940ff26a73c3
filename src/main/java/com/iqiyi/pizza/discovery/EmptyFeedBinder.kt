/*
 * A feed binder kept as a function object; invoke forwards every argument to bindEmptyFeed, which
 * does nothing, so rows bound with it stay as they are.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed

internal object EmptyFeedBinder : (View, Feed, Int, MutableList<Feed>, Any) -> Unit {
    fun bindEmptyFeed(view: View, feed: Feed, position: Int, feeds: MutableList<Feed>, itemData: Any) {}
    override fun invoke(view: View, feed: Feed, position: Int, feeds: MutableList<Feed>, itemData: Any) {
        bindEmptyFeed(view, feed, position, feeds, itemData)
    }
}
