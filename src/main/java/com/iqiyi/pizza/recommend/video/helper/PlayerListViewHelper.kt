/*
 * Row callback: reports its vertical index and refreshes matching similar feeds.
 */
package com.iqiyi.pizza.recommend.video.helper

interface PlayerListViewHelper {

    fun onSimilarFeedsRefreshed(vPosition: Int)

    fun vPosition(): Int
}
