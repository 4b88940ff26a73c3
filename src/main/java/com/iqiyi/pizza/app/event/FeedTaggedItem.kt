package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.local.db.entities.Feed

/**
 * To hold feed item and tag identifier.
 */
class FeedTaggedItem(override val tag: Any?, val feed: Feed?): TaggedItem(tag)
