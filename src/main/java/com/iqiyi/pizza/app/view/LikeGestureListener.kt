/*
 * Turns touch gestures on a LikeView into like actions. A long press calls onLikeStart, and a
 * vertical drag beyond touchSlop calls onLikeEnd. A double tap, or a single tap within
 * doubleTapTimeout of the last heart, adds a Heart at touchDownX/touchDownY, cancels the pending
 * frameRunnable and redraws. frameTime is restamped each time, so a quick run of taps keeps adding
 * hearts.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent

class LikeGestureListener(private val likeView: LikeView, private val context: Context):
    GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        if (e1 != null && e2 != null) {
            // When the last step had no vertical movement, the current y becomes the new baseline
            // for the drag distance.
            if (distanceY == 0f) {
                likeView.touchDownY = e2.y
            }
            val diff = likeView.touchDownY - e2.y
            // Example: with touchSlop 8 and touchDownY 500, a move to y 490 gives a diff of 10,
            // which is more than 8, so onLikeEnd fires.
            if (diff < -likeView.touchSlop || diff > likeView.touchSlop) {
                likeView.listener?.onLikeEnd()
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    /**
     * Returning true reports every down event as handled.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent?) {
        likeView.listener?.onLikeStart()
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // A tap at exactly the position stored by onSingleTapUp's quick-tap branch gets the
        // default result. Any other tap is decided by the listener's isLikeEnabled.
        if (e != null && e.x == likeView.offsetX && e.y == likeView.offsetY) {
            return super.onSingleTapConfirmed(e)
        }
        return likeView.listener?.isLikeEnabled() ?: super.onSingleTapConfirmed(e)
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        if (e != null) {
            with(likeView) {
                // Stamping frameTime lets the taps that follow within doubleTapTimeout continue
                // adding hearts in onSingleTapUp.
                frameTime = SystemClock.elapsedRealtime()
                hearts.add(Heart(touchDownX, touchDownY))
                removeCallbacks(frameRunnable)
                invalidate()
            }
        }
        return likeView.listener?.isLikeTapAllowed() ?: super.onDoubleTap(e)
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: with frameTime 1000 and doubleTapTimeout 300, a tap at 1250 is 250 ms later, so
        // it adds a heart and sets frameTime to 1250. A tap at 1400 would then be 150 ms later and
        // also continue the run.
        if (now - likeView.frameTime <= likeView.doubleTapTimeout) {
            if (e != null) {
                // The tap position is stored so that onSingleTapConfirmed can recognise this same
                // tap.
                likeView.offsetX = e.x
                likeView.offsetY = e.y
                with(likeView) {
                    frameTime = now
                    hearts.add(Heart(touchDownX, touchDownY))
                    removeCallbacks(frameRunnable)
                    invalidate()
                }
            }
            return true
        }
        return super.onSingleTapUp(e)
    }
}
