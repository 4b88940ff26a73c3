package com.iqiyi.pizza.feed.menu

/**
 * The name the feed screens use for a player position paired with an action's input and result.
 */
typealias FeedActionTarget<I, O> = com.iqiyi.pizza.player.base.PlayerFeedActionTarget<I, O>
