/*
 * Appends a marker feed: id -2 when the author feed count is null or at most one, otherwise id -1.
 */
package com.iqiyi.pizza.ext

import com.iqiyi.pizza.data.local.db.entities.Feed

fun MutableList<Feed>.addSimilarOrUserRecommendPage(authorFeedCount: Int?) {
    if ((authorFeedCount ?: 0) <= 1) {
        this.add(Feed(id = -2))
    } else {
        this.add(Feed(id = -1))
    }
}
