/*
 * Draws animated hearts on top of other content. addHeart queues a Heart at a touch point, and
 * onDraw paints every live heart with one shared Lottie drawable, advancing each by a fixed step
 * per drawn frame. While any heart remains, onDraw schedules frameRunnable to redraw after about
 * 16 ms, and finished hearts are removed. Touches go to a GestureDetector built with
 * LikeGestureListener, after the press position is recorded in fields other code in the module can
 * read. Detaching from the window clears the hearts and cancels any pending frame.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext

class LikeView : View {
    private lateinit var gestureDetector: GestureDetector
    internal var listener: LikeViewListener? = null

    private val frameDelay = 16L
    private val duration = 600
    /**
     * Progress added per drawn frame is 16 / 600 ≈ 0.0267, so a heart is drawn 38 times (38 ×
     * 0.0267 ≈ 1.01) before it reaches 1 and is dropped, which is roughly 600 ms.
     */
    private val speed = frameDelay * 1.0F / duration

    internal val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout()

    internal val touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop

    internal var touchDownX = 0f
    internal var touchDownY = 0f

    constructor(context: Context) : super(context) {
        initGestureDetector(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initGestureDetector(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initGestureDetector(context)
    }

    companion object {
        /**
         * One drawable is shared by every Heart in every LikeView. Each Heart sets its progress
         * just before drawing, so it never relies on a value left over from another heart.
         */
        private val composition: LottieDrawable = LottieDrawable()
        init {
            LottieCompositionFactory.fromRawRes(AppContext.sharedInstance, R.raw.big_love)
                    .addListener(LottieResultListener<Any>(composition))
        }
    }

    internal val hearts: MutableList<Heart> = mutableListOf()

    internal var offsetX = 0f
    internal var offsetY = 0f

    internal var frameTime = 0L
    internal val frameRunnable = InvalidateRunnable(this)

    fun getHearts(): List<Heart> {
        return hearts
    }

    override fun onDetachedFromWindow() {
        hearts.clear()
        // Cancels any queued redraw so the runnable does not fire for a detached view.
        removeCallbacks(frameRunnable)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        val iterator = hearts.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.getProgress() >= 1f) {
                iterator.remove()
            } else {
                // Progress advances only inside draw, so a heart is removed only after it has been
                // drawn enough times.
                canvas?.let { next.draw(canvas) }
            }
        }

        if (hearts.size > 0) {
            // draw next frame
            removeCallbacks(frameRunnable)
            postDelayed(frameRunnable, frameDelay)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.x
            touchDownY = event.y
        }

        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    fun setLikeViewListener(listener: LikeViewListener?) {
        this.listener = listener
    }

    private fun initGestureDetector(context: Context?) {
        if (context == null) return
        gestureDetector = GestureDetector(context, LikeGestureListener(this, context))
    }

    inner class Heart constructor(private val positionX: Float, private val positionY: Float) {
        private var progress = 0f
        fun getProgress(): Float {
            return progress
        }
        fun draw(canvas: Canvas) {
            composition.progress = progress
            canvas.save()
            canvas.translate(positionX - composition.intrinsicWidth / 2,
                    positionY - composition.intrinsicHeight / 2)
            composition.draw(canvas)
            canvas.restore()
            composition.invalidateSelf()
            progress += speed
        }
    }

    fun addHeart(x: Float, y: Float) {
        hearts.add(Heart(x, y))
        // The invalidate triggers onDraw, which queues the next frame itself.
        removeCallbacks(frameRunnable)
        invalidate()
    }

    interface LikeViewListener {
        fun onLikeStart()

        fun isLikeEnabled(): Boolean

        fun onLikeEnd()

        fun isLikeTapAllowed(): Boolean
    }
}
