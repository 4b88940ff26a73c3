/*
 * Loads feeds, topics, users and cards from their caches into FeedRepo's collections and logs the
 * card count; the scope only supplies the class used for logging.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.log.Logger
import com.iqiyi.pizza.repository.cache.CardCache
import com.iqiyi.pizza.repository.cache.FeedCache
import com.iqiyi.pizza.repository.cache.TopicCache
import com.iqiyi.pizza.repository.cache.UserCache
import kotlinx.coroutines.CoroutineScope

internal class CacheReadyTask(
        private val scope: CoroutineScope
) {

    // fills the repository's in-memory lists from the local caches
    fun run() {
        FeedRepo.cacheFeeds.addAll(FeedCache.load())
        FeedRepo.cacheTopics.addAll(TopicCache.load())
        FeedRepo.cacheUsers.addAll(UserCache.load())
        FeedRepo.cacheCards.addAll(CardCache.load())
        // The count covers everything in cacheCards after loading, not only what this run added.
        Logger.debug(scope.javaClass, "cacheCards get: " + FeedRepo.cacheCards.size)
    }
}
