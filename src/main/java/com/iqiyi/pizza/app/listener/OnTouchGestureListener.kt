/*
 * Gesture callbacks whose single-pointer methods match the signatures of Android's GestureDetector
 * listener, plus multi-press start, end and a multi-press step carrying a distance, together with
 * explicit up and cancel events.
 */
package com.iqiyi.pizza.app.listener

import android.view.MotionEvent

interface OnTouchGestureListener {

    fun onMultiPressStart(e: MotionEvent)

    fun onMultiPressEnd(e: MotionEvent)

    fun onDown(e: MotionEvent): Boolean

    fun onUp(e: MotionEvent)

    fun onCancel(e: MotionEvent)

    fun onShowPress(e: MotionEvent)

    fun onSingleTapUp(e: MotionEvent): Boolean

    fun onMultiPress(e1: MotionEvent, e2: MotionEvent, distance: Float): Boolean

    fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean

    fun onLongPress(e: MotionEvent)

    fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean

}
