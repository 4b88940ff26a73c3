/*
 * Item-click callback in function form: invoking it with a view, a Feed and its position passes
 * all three to the given BaseDetailActivity's bindFeedView.
 */
package com.iqiyi.pizza.app.base

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed

internal class FeedClickAdapter(
        private val fragment: BaseDetailActivity<*, *>,
        private val index: Int

) : (View, Feed, Int) -> Unit {

    fun onItemClick(view: View, feed: Feed, position: Int) {
        fragment.bindFeedView(view, feed, position)
    }


    override fun invoke(view: View, feed: Feed, position: Int) {
        onItemClick(view, feed, position)
    }

}
