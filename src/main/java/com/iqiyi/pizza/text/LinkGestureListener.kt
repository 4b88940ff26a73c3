/*
 * Gesture callbacks for ClickableLinkTouchListener: a single tap dispatches a link click to the
 * TextView if it still exists, and every tap is reported as handled.
 */
package com.iqiyi.pizza.text

import android.view.GestureDetector
import android.view.MotionEvent

class LinkGestureListener(private val linkTouchListener: ClickableLinkTouchListener) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        linkTouchListener.textViewRef.get()?.let {
            linkTouchListener.dispatchLinkClick(it, e)
        }
        return true
    }

    // consume the down event so that the tap can be detected
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    /**
     * Scrolls return false, so onTouch reports move events as not handled.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }


}
