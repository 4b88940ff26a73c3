/*
 * Receives the scroll distances and load-data events that ScrollManager broadcasts.
 */
package com.iqiyi.pizza.recommend.video.notify

import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.UserProfile

interface ScrollListener {

    fun onScroll(distance: Int)

    fun onLoadData(position: PlayerPosition, user: UserProfile)
}
