/*
 * Maps gestures on the player: a confirmed single tap or any fling closes the activity, and a
 * double tap likes the feed and draws a heart.
 */
package com.iqiyi.pizza.player.simple

import android.view.GestureDetector
import android.view.MotionEvent
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LikeView

/**
 * 播放器手势处理。
 */
class SimplePlayerGestureListener(private val activity: SimplePlayerActivity) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true consumes ACTION_DOWN, so later events of the same gesture keep arriving.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        activity.finish()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val feed = activity.feed
        // Only an existing, not yet liked feed is marked; the heart is drawn either way.
        if (feed == null || !feed.isLiked) {
            if (activity.feed != null) {
                activity.markLiked()
            }
        }
        activity.findViewById<LikeView>(ViewIds.like_view).addHeart(e.x, e.y)
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        activity.finish()
        return true
    }

}
