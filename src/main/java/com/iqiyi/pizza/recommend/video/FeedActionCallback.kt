/*
 * Callback that takes a String and, whatever it holds, asks the fragment's feed action controller,
 * if there is one, to hide the feed it was built with.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed

class FeedActionCallback(private val fragment: RecommendFragment, private val title: String, private val subtitle: String?,
                         private val feed: Feed) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.feedActionController?.hideFeed(feed)
    }
}
