/*
 * Draws the prize wheel and spins it. setData supplies the sectors and onDraw paints them rotated
 * by angle. rotateTo animates angle over a decelerating three-second spin, redrawing on each frame
 * and passing the frame to the listener, then reports the index and name of the sector that
 * stopped at the top. The sector count is names.size; with no names nothing is drawn and rotateTo
 * does nothing.
 */
package com.iqiyi.pizza.signin.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.iqiyi.pizza.signin.listener.LotteryCallback

/**
 * The lottery wheel of LotteryActivity: one sector per prize (name and image), clockwise from the
 * top, with the WheelPointerView in the middle. A tap on the pointer goes to the listener's
 * onPointerReady; rotateTo(position) spins the wheel until slot position (1-based, counted as
 * LotteryViewController.getRewardPosition counts it) stops under the pointer, then reports onResult.
 */
class WheelSurfView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The number of names sets the sector count. Images are matched by index and may be fewer; a
     * sector without one is drawn without a picture.
     */
    private var names: Array<String?> = emptyArray()
    private var images: List<Bitmap?> = emptyList()
    private var listener: LotteryCallback? = null
    /**
     * Current clockwise rotation in degrees. After a spin it keeps its end value of at least 1440
     * until the next spin reduces it modulo 360.
     */
    private var angle = 0f
    private val pointer = WheelPointerView(context)
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF2B2E48")
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    init {
        // A FrameLayout skips its own onDraw unless this is cleared, so without it the sectors
        // would never be painted.
        setWillNotDraw(false)
        addView(pointer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        pointer.setOnClickListener { listener?.onPointerReady(pointer) }
    }

    fun setRotateListener(listener: LotteryCallback) {
        this.listener = listener
    }

    fun setData(names: Array<String?>, images: List<Bitmap?>) {
        this.names = names
        this.images = images
        invalidate()
    }

    fun rotateTo(position: Int) {
        val count = names.size
        if (count == 0) return
        val sweep = 360f / count
        // Four full turns plus the slot's offset. For example, 8 sectors of 45 degrees and
        // position 3 give 1440 + 90 = 1530. Since the spin starts from angle % 360, which is below
        // 360, it always covers more than three turns.
        val target = 360f * 4 + (position - 1) * sweep
        ValueAnimator.ofFloat(angle % 360f, target).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
                listener?.onAnimationUpdate(it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Sector i sits at i * sweep clockwise from the top, so a rotation of
                    // (position - 1) * sweep brings sector -(position - 1) mod count to the top.
                    // For 8 sectors and position 3 that is (8 - 2) % 8 = 6.
                    val index = (count - (position - 1) % count) % count
                    listener?.onResult(index, names[index] ?: "")
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = names.size
        if (count == 0) return
        val radius = Math.min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val sweep = 360f / count
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.save()
        canvas.rotate(angle, cx, cy)
        for (i in 0 until count) {
            sectorPaint.color = if (i % 2 == 0) Color.parseColor("#FFFFD54F") else Color.parseColor("#FFFFF3C4")
            // Starting half a sweep before -90 degrees centres sector 0 on the top.
            canvas.drawArc(bounds, -90f - sweep / 2 + i * sweep, sweep, true, sectorPaint)
            canvas.save()
            // Turning the canvas by the sector's own angle lets the name and image be laid out as
            // if at the top, and they land at the sector's centre.
            canvas.rotate(i * sweep, cx, cy)
            canvas.drawText(names[i] ?: "", cx, cy - radius * 0.75f, textPaint)
            images.getOrNull(i)?.let {
                val size = radius * 0.3f
                canvas.drawBitmap(it, null, RectF(cx - size / 2, cy - radius * 0.65f, cx + size / 2, cy - radius * 0.65f + size), null)
            }
            canvas.restore()
        }
        canvas.restore()
    }
}
