/*
 * Adapts a nullable string callback so that the fragment's handleFeedString receives it, ignoring
 * the bound feed.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class FeedStringAction(val presenter: RecommendFragment, val feed: Feed)
    : Function1<String?, Unit> {

    override fun invoke(string: String?) {
        presenter.handleFeedString(string)
    }
}
