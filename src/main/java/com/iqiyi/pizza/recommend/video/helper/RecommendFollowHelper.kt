/*
 * Follow, unfollow, load and back callbacks; some are keyed by an Int index and some by a
 * PlayerPosition.
 */
package com.iqiyi.pizza.recommend.video.helper

import com.iqiyi.pizza.data.model.PlayerPosition

interface RecommendFollowHelper {

    fun onFollow(position: Int, uid: Long)

    fun onUnFollow(position: Int, uid: Long)

    fun onLoadData(uid: Long?)

    fun onLoadMore(position: PlayerPosition)

    fun onBack(position: PlayerPosition)
}
