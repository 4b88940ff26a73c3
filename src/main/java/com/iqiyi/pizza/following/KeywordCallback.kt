/*
 * Passes each received source string to the fragment's setFeedSource and does nothing else.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class KeywordCallback(private val presenter: FollowingFeedFragment,
                                   private val feed: Feed) : (String) -> Unit {
    override fun invoke(source: String) {
        presenter.setFeedSource(source)
    }
}
