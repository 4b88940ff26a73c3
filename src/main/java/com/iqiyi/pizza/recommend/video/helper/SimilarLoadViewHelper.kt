/*
 * Contract for a page that shows similar-feed load results and follows pager scroll offsets.
 */
package com.iqiyi.pizza.recommend.video.helper

import com.iqiyi.pizza.data.model.PlayerPosition

interface SimilarLoadViewHelper {
    fun position(): PlayerPosition

    fun onLoadResult(position: PlayerPosition, status: Int)

    fun onPageScrolled(positionOffsetPixels: Int)
}
