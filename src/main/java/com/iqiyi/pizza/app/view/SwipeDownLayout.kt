/*
 * Lets the user drag the parent container downward, then either closes it or springs it back on
 * release. Children's touches are never intercepted; this view's onTouchEvent handles the gesture
 * and scrolls the parent, making its scrollY negative. On release a Scroller, stepped from
 * computeScroll, moves the parent either to almost its full height, after which the finish
 * listener runs, or back to zero.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Scroller
import kotlin.math.abs

/**
 * 向下滑动关闭的布局
 */
class SwipeDownLayout : RelativeLayout {

    /**
     * 滑动视图的父容器
     */
    private var parentView: ViewGroup? = null

    /**
     * 按下的坐标
     */
    private var downX = 0
    private var downY = 0
    private var lastY = 0

    /**
     * 视图高度
     */
    private var layoutHeight = 0

    /**
     * 是否开始滑动
     */
    private var isMoving = false

    /**
     * 完成回调
     */
    private var finishListener : OnFinishListener ?= null
    /**
     * 是否是关闭操作
     */
    private var isFinish = false

    private var touchSlop = 0
    private var scroller : Scroller ?= null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        scroller = Scroller(context)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            // 按下事件不拦截
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are kept so that onTouchEvent can measure later moves
                // against them.
                downX = ev.rawX.toInt()
                lastY = ev.rawY.toInt()
                downY = lastY
                super.onInterceptTouchEvent(ev)
            }

            // 移动事件不拦截
            MotionEvent.ACTION_MOVE -> {
                false
            }
            else -> super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val moveY = event.rawY.toInt()
                // Positive when the finger moves up: moving down from 500 to 530 gives -30, and
                // scrollBy(0, -30) shifts the parent's content down.
                val deltaY = lastY - moveY
                lastY = moveY
                // A drag starts once vertical travel exceeds touchSlop while horizontal travel
                // stays under it; it then lasts until release. Scrolling only follows while the
                // finger is at or below its down point.
                if (abs(moveY - downY) > touchSlop && abs(event.rawX.toInt() - downX) < touchSlop) {
                    isMoving = true
                }
                if (moveY - downY >= 0 && isMoving) {
                    parentView?.scrollBy(0, deltaY)
                }
            }

            MotionEvent.ACTION_UP -> {
                isMoving = false
                // Closes once dragged past half the height: with layoutHeight 800, scrollY must be
                // at or below -400.
                if (parentView!!.scrollY <= -layoutHeight / 2) {
                    isFinish = true
                    scrollToClose()
                } else {
                    scrollBack()
                    isFinish = false
                }
            }
            else -> {

            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            parentView = parent as ViewGroup
            layoutHeight = height

        }
    }

    /**
     * 设置监听
     *
     * @param onSildingFinishListener 滑动关闭完成的监听
     */
    fun setOnFinishListener(onSildingFinishListener: OnFinishListener) {
        finishListener = onSildingFinishListener
    }


    /**
     * 界面向下关闭，模拟
     */
    private fun scrollToClose() {
        // Animates to one pixel short of the full height: scrollY -450 and height 800 give dy
        // -350, ending at -799 over 350 ms.
        val dy = -(layoutHeight + parentView!!.scrollY)
        scroller?.startScroll(0, parentView!!.scrollY, 0, dy + 1, abs(dy))
        postInvalidate()
    }

    /**
     * 回弹到初始位置
     */
    private fun scrollBack() {
        // Returns scrollY to 0 at one millisecond per pixel, so -300 takes 300 ms.
        val dy = -(parentView?.scrollY ?: 0)
        scroller?.startScroll(0, parentView!!.scrollY, 0, dy, abs(dy))
        postInvalidate()
    }


    override fun computeScroll() {
        if (scroller?.computeScrollOffset() == true) {
            parentView?.scrollTo(scroller!!.currX, scroller!!.currY)
            postInvalidate()


            // 滑动结束后，判断是否完成关闭动作，
            if (scroller!!.isFinished && isFinish) {
                if (finishListener != null) {
                    finishListener!!.onFinish()
                } else {
                    scrollBack()
                    isFinish = false
                }
            }

        }
    }

    interface OnFinishListener  {
        fun onFinish()
    }
}
