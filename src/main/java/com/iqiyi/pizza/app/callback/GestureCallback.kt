package com.iqiyi.pizza.app.callback

import android.view.MotionEvent

/**
 * Gesture callbacks, for gesture events.
 */
interface GestureCallback {

    /**
     * Notified when a down [MotionEvent] occurs.
     */
    fun onDown(e: MotionEvent): Boolean


    /**
     * Notified when the user has performed a down [MotionEvent] and not performed
     * a move or up yet.
     */
    fun onShowPress(e: MotionEvent)


    /**
     * Notified when a tap occurs with the up [MotionEvent] that triggered it.
     */
    fun onSingleTapUp(e: MotionEvent): Boolean


    /**
     * Notified when a scroll occurs with the initial down [MotionEvent] and the
     * current move [MotionEvent].
     */
    fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean


    /**
     * Notified when a touch move event has been triggered.
     */
    fun onTouchMove(e: MotionEvent) {}


    /**
     * Notified when a long press occurs with the initial down [MotionEvent]
     * that triggered it.
     */
    fun onLongPress(e: MotionEvent)


    fun onLongTap(e: MotionEvent) {}


    /**
     * Notified when a double tap occurs.
     */
    fun onDoubleTap(e: MotionEvent)


    /**
     * Notified when the user performs a down [MotionEvent], a move event
     * and then a fling.
     */
    fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean


    /**
     * Only horizontal velocity is passed, unlike onFling.
     */
    fun onSwipe(e1: MotionEvent, e2: MotionEvent, velocityX: Float): Boolean


    /**
     * Notified when a single tap occurs.
     */
    fun onSingleTap(e: MotionEvent) {}

}
