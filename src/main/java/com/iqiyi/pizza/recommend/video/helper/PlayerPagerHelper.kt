/*
 * Contract for the coordinator of a paged player list. View holders register with it through weak
 * references, so registering keeps none of them alive. It receives page selection, scroll state
 * and offset, and surface availability and destruction, each keyed by indices or a PlayerPosition.
 * needLoginPage takes an optional action and returns a Boolean.
 */
package com.iqiyi.pizza.recommend.video.helper

import android.content.Context
import android.graphics.SurfaceTexture

import com.iqiyi.pizza.data.model.PlayerPosition

import java.lang.ref.WeakReference

interface PlayerPagerHelper {

    fun retryLoadSimilarFeeds(position: PlayerPosition)

    fun addPlayerViewHelper(helperRef: WeakReference<PlayerViewHelper>)

    fun addSimilarViewHelper(helperRef: WeakReference<SimilarLoadViewHelper>)

    fun addPlayerListViewHelper(helperRef: WeakReference<PlayerListViewHelper>)

    fun onPagerSelected(vPosition: Int, hPosition: Int)

    fun onPageScrollStateChanged(newState: Int)

    fun onPageScrolled(positionOffsetPixels: Int, position: PlayerPosition)

    fun onPagerTextureViewAvailable(
            position: PlayerPosition,
            surfaceTexture: SurfaceTexture?,
            width: Int,
            height: Int)

    fun onPagerTextureViewDestroy(position: PlayerPosition, surfaceTexture: SurfaceTexture?)

    fun needLoginPage(context: Context, action: (() -> Unit)?): Boolean
}
