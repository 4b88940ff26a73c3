/*
 * Swipe-back wraps the activity's content view in an inner FrameLayout driven by ViewDragHelper.
 * On each touch down, canStart checks the switches, the delegate and the problem view classes set
 * by init. The helper then drags the content sideways, reports the fraction through onSlide, draws
 * the shadow to its left, and when settling ends either finishes the swipe or calls onCancel.
 * Until setupSwipeBack has run, and after release, popBack finishes the activity at once and
 * cancelSwipe does nothing.
 */
package com.iqiyi.pizza.app.view.swipebacklayout

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ViewDragHelper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Swipe-back for one activity: [setupSwipeBack] moves the activity's content into a layout that
 * lets the user drag it to the right; released past a third of the width (or flung right) the
 * content slides out and the delegate's onExecuted runs, then the activity finishes when
 * [isDragToFinish]; otherwise it slides back and onCancel runs.
 */
class BGASwipeBackHelper(private val activity: Activity, private val delegate: SwipeBackDelegate) {

    /** The activity's side of a swipe: progress, outcome, and whether a swipe may start now. */
    interface SwipeBackDelegate {
        fun onSlide(slideOffset: Float)
        fun onCancel()
        fun onExecuted()
        fun canSwipeBack(): Boolean
    }

    companion object {
        /** Views of these classes take their own horizontal drags: a swipe never starts on one. */
        private val problemViewClasses = ArrayList<Class<out View>>()

        @JvmStatic
        fun init(application: Application, problemViewClassList: List<Class<out View>>?) {
            // init replaces the list rather than adding to it, and a null list leaves it empty;
            // every helper shares this one list.
            problemViewClasses.clear()
            problemViewClassList?.let { problemViewClasses.addAll(it) }
        }

        /**
         * On a 1080px-wide layout, a slow release executes only when the content's left edge is
         * past 360.
         */
        private const val EXECUTE_THRESHOLD = 1f / 3
    }

    var isEnabled = true
    var isEdgeOnly = false
    var isDragToFinish = true
    var isTranslucentEnabled = false
    var isShadowVisible = true
    var shadowAlpha = 1f
    var isAnimationEnabled = true

    private var shadow: Drawable? = null
    private var layout: SwipeBackLayout? = null

    /** True while the content is dragged or settling after a release. */
    val isBackInProgress: Boolean
        get() = layout?.dragging == true

    fun setShadowResource(@DrawableRes resId: Int) {
        shadow = ContextCompat.getDrawable(activity, resId)
    }

    /** Wraps the activity's content; a second call does nothing. */
    fun setupSwipeBack() {
        // Returns early on a second call or a finishing activity; an activity with no decor
        // ViewGroup or no first child is also left as it is.
        if (layout != null || activity.isFinishing) return
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val content = decor.getChildAt(0) ?: return
        val swipeLayout = SwipeBackLayout(activity)
        // The content must leave the decor before it joins the wrapper, because a view can have
        // only one parent.
        decor.removeView(content)
        swipeLayout.addView(content)
        decor.addView(swipeLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layout = swipeLayout
    }

    /** Puts a dragged content back at once. */
    fun cancelSwipe() {
        layout?.reset()
    }

    /** Back key: slides the content out when animations are on, else finishes at once. */
    fun popBack() {
        val swipeLayout = layout
        // width > 0 means the wrapper has been laid out; before that, sliding out to the width
        // would be a zero-length move.
        if (isAnimationEnabled && swipeLayout != null && swipeLayout.width > 0) {
            swipeLayout.slideOut()
        } else {
            activity.finish()
        }
    }

    fun release() {
        // reset puts the content back at left 0 before the wrapper is dropped; the content stays
        // inside the wrapper in the decor.
        layout?.reset()
        layout = null
    }

    private inner class SwipeBackLayout(context: Context) : FrameLayout(context) {
        /**
         * This is true from capture or slideOut until settling ends in finishSwipe or onCancel, or
         * until reset.
         */
        var dragging = false
        private var offset = 0f
        private val dragHelper = ViewDragHelper.create(this, Callback())
        private val shadowBounds = Rect()

        init {
            // Left-edge tracking is on in every mode; with isEdgeOnly, onEdgeDragStarted is the
            // only way a drag is captured, because tryCaptureView refuses.
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
        }

        private fun canStart(ev: MotionEvent): Boolean {
            if (!isEnabled || !delegate.canSwipeBack()) return false
            if (isEdgeOnly && ev.x > dragHelper.edgeSize) return false
            // Any visible view of a problem class under the finger blocks the swipe, so that view
            // keeps its own horizontal drags.
            return problemViewClasses.none { findViewAt(this, it, ev.x.toInt(), ev.y.toInt()) }
        }

        /**
         * Walks down through visible children whose hit rect holds the point, shifting the point
         * into each child's coordinates by its left and top.
         */
        private fun findViewAt(parent: ViewGroup, type: Class<out View>, x: Int, y: Int): Boolean {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child.visibility != View.VISIBLE) continue
                val rect = Rect()
                child.getHitRect(rect)
                if (!rect.contains(x, y)) continue
                if (type.isInstance(child)) return true
                if (child is ViewGroup && findViewAt(child, type, x - child.left, y - child.top)) return true
            }
            return false
        }

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            // A refused down cancels the drag helper's state, so the later moves of that gesture
            // are not captured.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN && !canStart(ev)) {
                dragHelper.cancel()
                return false
            }
            // An IllegalArgumentException from the drag helper only means the touch is not
            // intercepted.
            return try {
                dragHelper.shouldInterceptTouchEvent(ev)
            } catch (e: IllegalArgumentException) {
                false
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!isEnabled) return super.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_DOWN && !canStart(event)) {
                dragHelper.cancel()
                return super.onTouchEvent(event)
            }
            dragHelper.processTouchEvent(event)
            // Returning true keeps the rest of the gesture coming here, so the helper sees every
            // move.
            return true
        }

        override fun computeScroll() {
            // Each frame of a settle moves the content further, and a new frame is posted until
            // the content reaches its target.
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation()
            }
        }

        override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
            val drawn = super.drawChild(canvas, child, drawingTime)
            val drawable = shadow
            // The shadow sits just left of the content's left edge, as wide as the drawable's
            // intrinsic width, and fades as the content moves: at offset 0.25 with shadowAlpha 1
            // its alpha is 191.
            if (isShadowVisible && drawable != null && offset > 0f) {
                child.getHitRect(shadowBounds)
                drawable.setBounds(shadowBounds.left - drawable.intrinsicWidth, shadowBounds.top,
                        shadowBounds.left, shadowBounds.bottom)
                drawable.alpha = (255 * shadowAlpha * (1 - offset)).toInt()
                drawable.draw(canvas)
            }
            return drawn
        }

        fun reset() {
            dragHelper.abort()
            getChildAt(0)?.let { it.offsetLeftAndRight(-it.left) }
            offset = 0f
            dragging = false
            invalidate()
        }

        fun slideOut() {
            val content = getChildAt(0) ?: return
            dragging = true
            // smoothSlideViewTo returns false when the content is already at the target, so the
            // swipe then finishes at once.
            if (dragHelper.smoothSlideViewTo(content, width, content.top)) {
                postInvalidateOnAnimation()
            } else {
                finishSwipe()
            }
        }

        private fun finishSwipe() {
            dragging = false
            delegate.onExecuted()
            if (isDragToFinish) {
                activity.finish()
                // overridePendingTransition(0, 0) drops the exit animation, since the content has
                // already slid out.
                activity.overridePendingTransition(0, 0)
            }
        }

        private inner class Callback : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean =
                    !isEdgeOnly && child === getChildAt(0)

            override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
                if (isEnabled && delegate.canSwipeBack()) {
                    getChildAt(0)?.let { dragHelper.captureChildView(it, pointerId) }
                }
            }

            override fun getViewHorizontalDragRange(child: View): Int = width

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
                    left.coerceIn(0, width)

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                dragging = true
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                offset = if (width > 0) left.toFloat() / width else 0f
                delegate.onSlide(offset)
                invalidate()
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // Executes on a right fling faster than four times the helper's minimum velocity,
                // or on any release beyond a third of the width, whatever the fling direction.
                val execute = xvel > 0 && xvel > dragHelper.minVelocity * 4 || offset > EXECUTE_THRESHOLD
                dragHelper.settleCapturedViewAt(if (execute) width else 0, releasedChild.top)
                invalidate()
            }

            override fun onViewDragStateChanged(state: Int) {
                if (state != ViewDragHelper.STATE_IDLE) return
                val content = getChildAt(0) ?: return
                // Content at or beyond the width has slid out; otherwise a drag that was in
                // progress has been cancelled, and clearing dragging keeps onCancel from firing
                // twice.
                if (width > 0 && content.left >= width) {
                    finishSwipe()
                } else if (dragging) {
                    dragging = false
                    delegate.onCancel()
                }
            }
        }
    }
}
