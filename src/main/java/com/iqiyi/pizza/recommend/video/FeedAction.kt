/*
 * Declares the callbacks a feed page uses to report user taps and requests, each paired with the
 * PlayerPosition the action came from so the implementer can tell which page acted.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile

interface FeedAction {
    fun onLocationClick(position: PlayerPosition, feed: Feed)
    fun onAlbumClick(position: PlayerPosition, feed: Feed)
    fun onMusicClick(position: PlayerPosition, feed: Feed)
    fun onTopicClick(position: PlayerPosition, topic: Topic)
    fun onCommentClick(position: PlayerPosition, feed: Feed)
    fun onInputCommentClick(position: PlayerPosition, feed: Feed)
    fun onShareClick(position: PlayerPosition, feed: Feed)
    fun toggleFeedLike(position: PlayerPosition, feed: Feed)
    fun followUser(position: PlayerPosition, author: UserProfile)
    fun deleteFeed(position: PlayerPosition, feed: Feed)
    fun notInterestFeed(position: PlayerPosition, feed: Feed)
    fun onAuthorClick(position: PlayerPosition, userId: Long)
    fun pauseOrResumeVideo(position: PlayerPosition, feed: Feed)
    /**
     * This overloads the userId version, so a call made with a UserProfile resolves to this one.
     */
    fun onAuthorClick(position: PlayerPosition, author: UserProfile)
}
