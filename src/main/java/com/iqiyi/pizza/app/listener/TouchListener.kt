/*
 * Turns raw touch events on a View into gesture callbacks on an OnTouchGestureListener: down,
 * show-press, single tap, scroll, fling, long press and multi-pointer start, move and end. onTouch
 * feeds every event into a VelocityTracker and branches on the masked action. ACTION_DOWN copies
 * the event and schedules delayed show-press and long-press messages on GestureHandler. A move
 * past the touch slop cancels them and starts scrolling, and ACTION_UP picks a tap, a fling or
 * nothing. The handler reads the flags and the down event that onTouch writes, so both run on the
 * thread whose Looper the handler was built on.
 */
package com.iqiyi.pizza.app.listener

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import com.iqiyi.pizza.utils.debug
import kotlin.math.abs
import kotlin.math.sqrt

class TouchListener(context: Context, private val mListener: OnTouchGestureListener?) : View.OnTouchListener {

    /**
     * Message `what` codes posted to and matched by GestureHandler; each must stay distinct.
     */
    companion object {
        private var showPressMessage = 1
        private var longPressMessage = 2
        private var tapMessage = 3
    }

    /**
     * Squared slop scaled by 1.5, set in configure; it is compared against the squared integer
     * distance from the down point.
     */
    private var touchSlopSquare: Int = 0      //touch事件位移必须大于该值，表示用户在滑动
    private val doubleTapSlopSquare = 400     //两次点击事件位移大于该值，说明不属于双击

    private val longPressTimeout = ViewConfiguration.getLongPressTimeout()
    private val tapTimeout = ViewConfiguration.getTapTimeout()
    private var minFlingVelocity: Int = 0
    private var maxFlingVelocity: Int = 0

    private val handler = GestureHandler()

    private var lastX: Float = 0f
    private var lastY: Float = 0f
    /**
     * Copies made with MotionEvent.obtain and owned here; each is recycled before it is replaced.
     */
    private var currentDownEvent: MotionEvent? = null
    private var pointerDownEvent: MotionEvent? = null
    private var previousUpEvent: MotionEvent? = null

    private var stillDown: Boolean = false          //用户是否仍按在屏幕上
    private var longPressed: Boolean = false        //用户是否长按
    private var inMultiPress: Boolean = false       //用户是否多点按压
    private var alwaysInTapRegion: Boolean = false  //用户位移是否一直没超过touchSlop
    private var inTapRegion: Boolean = false        //用户位移是否一直没超过doubleTapSlop

    private var velocityTracker: VelocityTracker? = null
    private var longPressEnabled: Boolean = false   //是否启用长按

    /**
     * Remembers the view touched on ACTION_DOWN (when long press is enabled); cleared once a long
     * press is dispatched.
     */
    private var targetView: View? = null

    init {
        configure(context)
    }

    /**
     * Throws if the listener is null, which is why the later `mListener!!` uses cannot fail. Slop
     * and fling limits come from the density-scaled values of the given context.
     */
    private fun configure(context: Context?) {
        if (mListener == null) {
            throw NullPointerException("OnTouchGestureListener must not be null")
        }
        longPressEnabled = true

        val touchSlop: Int
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop()
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity()
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity()
        } else {
            val configuration = ViewConfiguration.get(context)
            touchSlop = configuration.scaledTouchSlop
            minFlingVelocity = configuration.scaledMinimumFlingVelocity
            maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        }
        // Example: a scaled slop of 8 px gives 8 × 8 × 1.5 = 96.
        touchSlopSquare = (touchSlop * touchSlop * 1.5f).toInt()
    }

    /**
     * Setting longPressed makes later ACTION_MOVE events return early and makes ACTION_UP skip tap
     * and fling handling.
     */
    private fun dispatchLongPress() {
        handler.removeMessages(TouchListener.tapMessage)
        longPressed = true
        mListener!!.onLongPress(currentDownEvent!!)
        targetView = null
    }

    /**
     * Only called from ACTION_CANCEL, after onTouch has already obtained the tracker, so
     * `velocityTracker!!` is non-null here.
     */
    private fun resetTracking() {
        handler.removeMessages(TouchListener.showPressMessage)
        handler.removeMessages(TouchListener.longPressMessage)
        handler.removeMessages(TouchListener.tapMessage)
        velocityTracker!!.recycle()
        velocityTracker = null
        stillDown = false
        alwaysInTapRegion = false
        inTapRegion = false
        inMultiPress = false
        if (longPressed) {
            longPressed = false
        }
    }

    /**
     * Distance between the first two pointers, e.g. pointers at (0,0) and (3,4) give 5; a single
     * pointer gives 0.
     */
    private fun getPointerSpacing(event: MotionEvent): Float {
        return if (event.pointerCount > 1) {
            val x = event.getX(0) - event.getX(1)
            val y = event.getY(0) - event.getY(1)
            sqrt(x * x + y * y)
        } else {
            0f
        }
    }

    /**
     * Returns whether the event was consumed. DOWN returns the listener's onDown result, UP always
     * returns true, and CANCEL and the pointer actions return false.
     */
    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        var handled = false
        val action = ev.action
        val x = ev.x
        val y = ev.y
        // The tracker is recycled on UP and CANCEL, so a fresh one is obtained for the next event.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker!!.addMovement(ev)

        // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
        // whichever pointer changed.
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_CANCEL -> {
                debug(TouchListener::class.java, "ACTION_CANCEL")
                resetTracking()
                mListener!!.onCancel(ev)
                handled = false
            }
            MotionEvent.ACTION_POINTER_UP -> {
                debug(TouchListener::class.java, "ACTION_POINTER_UP")
                mListener!!.onMultiPressEnd(ev)
                handled = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                debug(TouchListener::class.java, "ACTION_POINTER_DOWN")
                inMultiPress = true
                pointerDownEvent?.recycle()
                pointerDownEvent = MotionEvent.obtain(ev)
                mListener!!.onMultiPressStart(ev)
                handled = false
            }
            MotionEvent.ACTION_DOWN -> {
                debug(TouchListener::class.java, "ACTION_DOWN")
                lastX = x
                lastY = y
                currentDownEvent?.recycle()
                currentDownEvent = MotionEvent.obtain(ev)
                alwaysInTapRegion = true
                inTapRegion = true
                stillDown = true
                longPressed = false
                inMultiPress = false
                if (longPressEnabled) {
                    handler.removeMessages(TouchListener.longPressMessage)
                    targetView = v
                    // Both times use the uptime clock that downTime is measured in. With a 100 ms
                    // tap timeout and a 500 ms long-press timeout, the long press fires 300 ms
                    // after the down.
                    handler.sendEmptyMessageAtTime(TouchListener.longPressMessage,
                            currentDownEvent!!.downTime + (tapTimeout + longPressTimeout) / 2)
                }
                handler.sendEmptyMessageAtTime(TouchListener.showPressMessage,
                        currentDownEvent!!.downTime + tapTimeout)
                handled = mListener!!.onDown(ev)
            }
            MotionEvent.ACTION_UP -> {
                debug(TouchListener::class.java, "ACTION_UP")
                stillDown = false
                val currentUpEvent = MotionEvent.obtain(ev)
                // Once a second pointer has gone down, lifting the last finger produces neither a
                // tap nor a fling.
                if (!inMultiPress) {
                    if (longPressed) {
                        handler.removeMessages(TouchListener.tapMessage)
                        longPressed = false
                    } else if (alwaysInTapRegion) {
                        mListener!!.onSingleTapUp(ev)
                    } else {
                        val velocityTracker = velocityTracker
                        // Velocity is in pixels per second (units of 1000 ms), clamped to the
                        // maximum fling velocity.
                        velocityTracker!!.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                        val velocityY = velocityTracker.yVelocity
                        val velocityX = velocityTracker.xVelocity
                        // A fling needs only one axis above the minimum velocity.
                        if (abs(velocityY) > minFlingVelocity || abs(velocityX) > minFlingVelocity) {
                            mListener!!.onFling(currentDownEvent!!, ev, velocityX, velocityY)
                        }
                    }
                }
                previousUpEvent?.recycle()
                previousUpEvent = currentUpEvent
                velocityTracker!!.recycle()
                velocityTracker = null
                // Pending show-press and long-press messages are dropped so they cannot fire after
                // the finger has lifted.
                handler.removeMessages(TouchListener.showPressMessage)
                handler.removeMessages(TouchListener.longPressMessage)
                mListener!!.onUp(ev)
                handled = true
            }
            MotionEvent.ACTION_MOVE -> {
                debug(TouchListener::class.java, "ACTION_MOVE")
                if (longPressed) {
                    return handled
                }
                if (!inMultiPress && ev.pointerCount <= 1) {

                    // Deltas are previous minus current, so a finger moving from x = 100 to x =
                    // 120 gives scrollX = -20.
                    var scrollX = lastX - x
                    var scrollY = lastY - y

                    // Until the slop is crossed, distance is measured from the down point. With a
                    // threshold of 96, a move of (7,7) gives 98 and starts scrolling. The first
                    // onScroll gets the full displacement because lastX and lastY still hold the
                    // down position.
                    if (alwaysInTapRegion) {
                        val deltaX = (x - currentDownEvent!!.x).toInt()
                        val deltaY = (y - currentDownEvent!!.y).toInt()
                        val distance = deltaX * deltaX + deltaY * deltaY
                        if (distance > touchSlopSquare) {
                            handled = mListener!!.onScroll(currentDownEvent!!, ev, scrollX, scrollY)
                            lastX = x
                            lastY = y
                            alwaysInTapRegion = false
                            handler.removeMessages(TouchListener.tapMessage)
                            handler.removeMessages(TouchListener.showPressMessage)
                            handler.removeMessages(TouchListener.longPressMessage)
                        }
                        if (distance > doubleTapSlopSquare) {
                            inTapRegion = false
                        }
                    } else if (abs(scrollX) >= 1 || abs(scrollY) >= 1) {
                        handled = mListener!!.onScroll(currentDownEvent!!, ev, scrollX, scrollY)
                        lastX = x
                        lastY = y
                    }
                } else {
                    // inMultiPress stays true after POINTER_UP until the next DOWN or CANCEL. A
                    // one-finger move after that still lands here, with a spacing of 0.
                    val scale = getPointerSpacing(ev)
                    handled = mListener!!.onMultiPress(pointerDownEvent!!, ev, scale)
                }
            }
        }
        return handled
    }

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so TouchListener must
     * be created on a thread that has one.
     */
    private inner class GestureHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TouchListener.showPressMessage -> mListener!!.onShowPress(currentDownEvent!!)
                // A long press is only dispatched if the finger is still down and no second
                // pointer has appeared; otherwise the message is dropped.
                TouchListener.longPressMessage -> if (!inMultiPress && stillDown) {
                    dispatchLongPress()
                }
                // Any `what` code other than the three message codes throws.
                TouchListener.tapMessage -> {
                }
                else -> throw RuntimeException("Unknown message $msg")
            }
        }
    }
}
