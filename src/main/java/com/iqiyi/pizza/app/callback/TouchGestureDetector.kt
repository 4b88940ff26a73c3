/*
 * Turns the MotionEvent stream of the view it listens to into calls on a GestureCallback: down,
 * scroll, fling, tap, show press, long press and two-finger events. onTouch feeds every event into
 * a VelocityTracker and updates shared flags (touching, first scroll, multi-touch, long press)
 * that later events and the handler read. Delayed show-press and long-press messages are posted to
 * GestureHandler on DOWN and are removed once scrolling starts, on UP or on cancel, so a long
 * press fires only if the finger stays down and still. The listener must be non-null, which
 * construction checks.
 */
package com.iqiyi.pizza.app.callback

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import com.iqiyi.pizza.util2.Logger2

/**
 * Description：自定义触摸手势检测类
 */
internal class TouchGestureDetector(context: Context, private val listener: GestureCallback?) : View.OnTouchListener {

    // region Class Variables
    companion object {
        /**
         * Message codes posted to GestureHandler; the companion accessors expose these codes and
         * the detector's private state to the nested handler class.
         */
        private val LONG_PRESS_MESSAGE = 2
        private val SHOW_PRESS_MESSAGE = 1
        private val TAP_CONFIRM_MESSAGE = 3

        fun getShowPressMessage(): Int = SHOW_PRESS_MESSAGE

        fun getLongPressMessage(): Int = LONG_PRESS_MESSAGE

        fun getTapMessage(): Int = TAP_CONFIRM_MESSAGE

        fun getDownEvent(detector: TouchGestureDetector): MotionEvent? = detector.currentDownEvent

        fun isMultiTouch(detector: TouchGestureDetector): Boolean = detector.multiTouch

        fun getListener(detector: TouchGestureDetector): GestureCallback? = detector.listener

        fun isTouching(detector: TouchGestureDetector): Boolean = detector.isTouching

        fun triggerLongPress(detector: TouchGestureDetector) = detector.performLongPress()
    }


    //region Class Fields
    // 上一次接触的点坐标
    private var lastMotionX = 0.0f
    private var lastMotionY = 0.0f
    // 是否正在接触
    private var isTouching = false
    // 是否长按
    private var inLongPress = false
    // 是否多点触控
    private var multiTouch = false
    // 是否为第一次滑动
    private var isFirstScroll = false
    // 是否为双击候选
    private var isDoubleTapCandidate = false
    // 是否有 handler
    private var hasHandler = false
    // 最小滑动距离的平方
    private var touchSlopSquare = 0
    // Touch 事件相关配置
    private var minimumFlingVelocity = 0
    private var maximumFlingVelocity = 0
    // 双击候选的距离平方阈值
    private val doubleTapTimeout: Int = 400
    // 长按触发时间
    private val longPressTimeout: Int = ViewConfiguration.getLongPressTimeout()
    // 触发显示高亮时间
    private val tapTimeout: Int = ViewConfiguration.getTapTimeout()

    private val handler: GestureHandler
    private var currentDownEvent: MotionEvent? = null
    private var pointerDownEvent: MotionEvent? = null
    private var previousUpEvent: MotionEvent? = null
    private var velocityTracker: VelocityTracker? = null
    private var pressedView: View? = null

    /**
     * The handler is created before the config is read; as a no-argument Handler it binds to the
     * looper of the constructing thread, so the detector must be built on a looper thread such as
     * the main thread.
     */
    init {
        handler = GestureHandler(this)
        initGestureConfig(context)
    }
    //endregion

    //region Touch Process
    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        var handled = false
        val motionEvent: MotionEvent
        val motionAction = ev.action
        val moveY = ev.y // current Y position
        val moveX = ev.x // current X position
        // A tracker is obtained lazily on the first event after each UP or cancel, both of which
        // recycle it and null the field.
        velocityTracker ?: let { velocityTracker = VelocityTracker.obtain() }
        velocityTracker!!.addMovement(ev)

        when (motionAction and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                Logger2.debug(TouchGestureDetector::class.java, "ACTION_DOWN")

                lastMotionX = moveX
                lastMotionY = moveY
                // 复制记录 DOWN 事件
                currentDownEvent?.recycle()
                // Kept as a copy because the framework reuses the incoming event object; the
                // previous copy is recycled first.
                currentDownEvent = MotionEvent.obtain(ev)

                isFirstScroll = true
                isDoubleTapCandidate = true
                isTouching = true
                inLongPress = false
                multiTouch = false
                if (hasHandler) {
                    handler.removeMessages(LONG_PRESS_MESSAGE)
                    pressedView = v
                    // The long press is scheduled halfway between the two timeouts: with a tap
                    // timeout of 100 ms and a long-press timeout of 500 ms, it fires 300 ms after
                    // the down time.
                    handler.sendEmptyMessageAtTime(LONG_PRESS_MESSAGE, currentDownEvent!!.downTime + (tapTimeout + longPressTimeout) / 2)
                }
                // Posted whether or not hasHandler is set; when it arrives, GestureHandler
                // dereferences the listener and the current down event.
                handler.sendEmptyMessageAtTime(SHOW_PRESS_MESSAGE, currentDownEvent!!.downTime + tapTimeout.toLong())

                handled = listener!!.onDown(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                Logger2.debug(TouchGestureDetector::class.java, "ACTION_MOVE")

                // After a long press fires, moves are ignored until the next DOWN resets the flag.
                if (inLongPress) {
                    return false
                }
                if (!multiTouch && ev.pointerCount <= 1) {
                    val scrollX = lastMotionX - moveX
                    val scrollY = lastMotionY - moveY
                    if (isFirstScroll) {
                        // The first scroll is measured from the down point, not from the last
                        // point, so small movements add up until they pass the slop.
                        val deltaX = (moveX - currentDownEvent!!.x).toInt()
                        val deltaY = (moveY - currentDownEvent!!.y).toInt()
                        val distance = deltaX * deltaX + deltaY * deltaY
                        // Distances are in squared pixels: with a touch slop of 8, touchSlopSquare
                        // is 96, so the finger must move about 10 pixels before scrolling starts
                        // and the pending press messages are removed.
                        if (distance > touchSlopSquare) {
                            handled = listener!!.onScroll(currentDownEvent!!, ev, scrollX, scrollY)

                            lastMotionX = moveX
                            lastMotionY = moveY
                            isFirstScroll = false
                            handler.removeMessages(TAP_CONFIRM_MESSAGE)
                            handler.removeMessages(SHOW_PRESS_MESSAGE)
                            handler.removeMessages(LONG_PRESS_MESSAGE)
                        }
                        if (distance > doubleTapTimeout) isDoubleTapCandidate = false

                    } else if ((Math.abs(scrollX) >= 1f || Math.abs(scrollY) >= 1f)) {
                        handled = listener!!.onScroll(currentDownEvent!!, ev, scrollX, scrollY)
                        lastMotionX = moveX
                        lastMotionY = moveY
                    }
                } else {
                    // Once a second pointer has gone down, moves report the distance between the
                    // first two pointers, or 0 when fewer than two remain, together with the saved
                    // pointer-down event.
                    val distance = getPointerDistance(ev)
                    handled = listener!!.onSwipe(pointerDownEvent!!, ev, distance)
                }
            }
            MotionEvent.ACTION_UP -> {
                Logger2.debug(TouchGestureDetector::class.java, "ACTION_UP")

                isTouching = false
                // Copied so it can be kept as previousUpEvent after this call returns.
                motionEvent = MotionEvent.obtain(ev)
                if (multiTouch) {
                    // 多点触控时不处理
                } else if (inLongPress) {
                    handler.removeMessages(TAP_CONFIRM_MESSAGE)
                    inLongPress = false
                } else if (isFirstScroll) {
                    listener!!.onSingleTapUp(ev)
                } else {
                    // Velocity is in pixels per second, capped at the maximum fling velocity; a
                    // fling needs either axis to exceed the minimum.
                    velocityTracker!!.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
                    val velocityY = velocityTracker!!.yVelocity  // 正值向下
                    val velocityX = velocityTracker!!.xVelocity // 正值向右
                    if (Math.abs(velocityY) > minimumFlingVelocity || Math.abs(velocityX) > minimumFlingVelocity) {
                        listener!!.onFling(currentDownEvent!!, ev, velocityX, velocityY)
                    }
                }

                handled = true
                previousUpEvent?.recycle()
                previousUpEvent = motionEvent
                velocityTracker!!.recycle()
                velocityTracker = null
                handler.removeMessages(SHOW_PRESS_MESSAGE)
                handler.removeMessages(LONG_PRESS_MESSAGE)
                // Called on every UP, after any tap, fling or long-press handling above.
                listener!!.onSingleTap(ev)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                Logger2.debug(TouchGestureDetector::class.java, "ACTION_POINTER_DOWN")

                multiTouch = true
                // 记录第二个点
                pointerDownEvent?.recycle()
                pointerDownEvent = MotionEvent.obtain(ev)

                listener!!.onTouchMove(ev)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                Logger2.debug(TouchGestureDetector::class.java, "ACTION_POINTER_UP")

                listener!!.onDoubleTap(ev)
            }

            MotionEvent.ACTION_CANCEL -> {
                Logger2.debug(TouchGestureDetector::class.java, "ACTION_CANCEL")

                cancelGesture()
                listener!!.onLongTap(ev)
            }
        }

        return handled
    }

    /**
     * Clears all pending messages and gesture flags and releases the tracker; it relies on onTouch
     * having obtained a tracker for this event.
     */
    private fun cancelGesture() {
        handler.removeMessages(SHOW_PRESS_MESSAGE)
        handler.removeMessages(LONG_PRESS_MESSAGE)
        handler.removeMessages(TAP_CONFIRM_MESSAGE)
        velocityTracker!!.recycle()
        velocityTracker = null
        isTouching = false
        isFirstScroll = false
        isDoubleTapCandidate = false
        multiTouch = false
        inLongPress?.let {
            if (it) {
                inLongPress = false
            }
        }
    }

    /**
     * Runs from GestureHandler on the long-press message; setting inLongPress makes later moves
     * return false and makes UP skip tap and fling handling.
     */
    private fun performLongPress() {
        handler.removeMessages(TAP_CONFIRM_MESSAGE)
        inLongPress = true
        listener!!.onLongPress(currentDownEvent!!)
        pressedView = null
    }

    private fun initGestureConfig(context: Context?) {
        if (listener == null) throw NullPointerException("OnTouchGestureListener must not be null")

        var touchSlop = 0
        // hasHandler is set unconditionally here, so every DOWN schedules a long press.
        hasHandler = true
        // Uses density-scaled values when a context is given and the static defaults otherwise.
        context?.let {
            val configuration = ViewConfiguration.get(it)
            touchSlop = configuration.scaledTouchSlop
            minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
            maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
        }
        ?: let {
            touchSlop = ViewConfiguration.getTouchSlop()
            minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity()
            maximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity()
        }
        touchSlopSquare = (touchSlop * touchSlop * 1.5f).toInt()
    }

    private fun getPointerDistance(event: MotionEvent): Float {
        var distance = 0f
        if (event.pointerCount > 1) {
            val x = (event.getX(0) - event.getX(1))
            val y = (event.getY(0) - event.getY(1))
            distance = Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }
        return distance
    }
    //endregion

    private class GestureHandler(private val detector: TouchGestureDetector) : Handler() {
        /**
         * Show press is delivered unconditionally. Long press fires only if the touch is still
         * down with a single pointer, because UP, cancel and scrolling remove the message but a
         * second pointer going down does not.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                getShowPressMessage() -> getListener(detector)!!.onShowPress(getDownEvent(detector)!!)

                getLongPressMessage() -> {
                    if (!isMultiTouch(detector) && isTouching(detector)) {
                        triggerLongPress(detector)
                    }
                }

                getTapMessage() -> {
                    // 没有用这个事件
                }

                else -> {
                    throw RuntimeException("Unknown message $msg")
                }
            }
        }
    }
}
