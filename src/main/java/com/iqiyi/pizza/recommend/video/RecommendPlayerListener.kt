/*
 * Declares the callbacks a recommendation player surface uses to report events, each tagged with
 * the PlayerPosition it came from. Feed events cover progress, play, pause, stop, completion,
 * show, hide, visibility, clicks and likes, while topic and user playback have their own calls.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile

interface RecommendPlayerListener {

    fun onProgress(position: PlayerPosition, progress: Long)

    fun onPlayFeed(position: PlayerPosition, feed: Feed)

    fun onPlayFeedWithType(position: PlayerPosition, feed: Feed, type: Int)

    fun onPlayTopic(position: PlayerPosition, topic: Topic)

    fun onPlayUser(position: PlayerPosition, user: UserProfile)

    fun onPause2(position: PlayerPosition, feed: Feed)

    fun onPauseUser(position: PlayerPosition, user: UserProfile)

    fun onStop(position: PlayerPosition, feed: Feed)

    fun onComplete(position: PlayerPosition, feed: Feed)

    fun onShow(position: PlayerPosition, feed: Feed)

    fun onHide(position: PlayerPosition, feed: Feed)

    fun onVisible(position: PlayerPosition, feed: Feed)

    fun onClickFeed(position: PlayerPosition, feed: Feed)

    fun onLikeFeed(position: PlayerPosition, feed: Feed)

}
