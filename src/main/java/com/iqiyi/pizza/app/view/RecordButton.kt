/*
 * Draws a circular record button: a translucent white outer circle, a dark red ring and a red
 * core. setPressedState drives it. Pressing runs pressAnimator, which grows the outer circle and
 * shrinks the core, then hands over to the endlessly pulsing repeatAnimator. Releasing cancels
 * both and runs a fresh animator back to the idle values. The animators change fraction and
 * innerFraction through the @Keep setters, and each setter invalidates so onDraw repaints from the
 * current values.
 */
package com.iqiyi.pizza.app.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.annotation.Keep
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.util.dpToPx
import com.iqiyi.pizza.util.dpToPxInt

class RecordButton : View {

    companion object {
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var centerX = 0f
    private var centerY = 0f

    private var pressed = false

    /**
     * Width of the dark red ring at rest, and also of the white band left visible outside it.
     */
    private val strokeWidth = 4.dpToPx()

    private val size = 70.dpToPxInt()

    /**
     * The wrap-content size is 1.3 times the button so the outer circle fits at its largest
     * fraction: 70dp gives 91dp, and a 35dp radius times 1.3 is 45.5dp, half of 91.
     */
    private val measuredSize = (size * 1.3f).toInt()

    private val whiteColor = Color.parseColor("#FFFFFFFF")

    private val darkRedColor = Color.parseColor("#993333")

    private val redColor = Color.parseColor("#FF3333")

    private var outerRadius = size.toFloat() / 2

    private var fraction = 1f

    private var innerFraction = 1f

    private val fractionHolder = PropertyValuesHolder.ofFloat("fraction", 1f, 1.3f)

    private val innerFractionHolder = PropertyValuesHolder.ofFloat("innerFraction", 1f, 0.35f)

    /**
     * 按下时执行的动画。
     */
    private val pressAnimator = ObjectAnimator.ofPropertyValuesHolder(this, fractionHolder, innerFractionHolder).apply {
        duration = 800
        setAutoCancel(true)
        endCallback { repeatAnimator.start() }
    }

    /**
     * 按下后持续执行的动画。
     */
    internal val repeatAnimator = ObjectAnimator.ofFloat(this, "fraction", 1.3f, 1.0999999f).apply {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        duration = 1000
        setAutoCancel(true)
    }

    /**
     * Built fresh on each call so it starts from wherever a press or pulse left fraction and
     * innerFraction, and brings both back to 1 in 400 ms.
     */
    private fun getInactivateAnimator(): ObjectAnimator {
        val fractionHolder = PropertyValuesHolder.ofFloat("fraction", fraction, 1f)
        val innerFractionHolder = PropertyValuesHolder.ofFloat("innerFraction", innerFraction, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(this, fractionHolder, innerFractionHolder).apply {
            duration = 400
            setAutoCancel(true)
        }
    }

    @Keep
    fun setFraction(fraction: Float) {
        this.fraction = fraction
        invalidate()
    }

    @Keep
    fun setInnerFraction(innerFraction: Float) {
        this.innerFraction = innerFraction
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 白色
        paint.color = whiteColor
        // Fraction is clamped to about 1.1, then 1 is subtracted, giving 0 to about 0.1. Alpha
        // falls from 255 at fraction 1 to 178 (70%) at 1.1 and stays there while the pulse runs
        // above 1.1.
        val fractionClamp = (if (fraction < 1.0999999f) fraction else 1.0999999f) - 1f
        paint.alpha = ((1 - fractionClamp / 0.099999905f * 0.3f) * 255).toInt()
        canvas.drawCircle(centerX, centerY, outerRadius * fraction, paint)

        // 红色
        paint.alpha = 255
        paint.color = darkRedColor
        // At innerFraction 1 this radius is outerRadius minus strokeWidth (31dp for 35dp and 4dp),
        // one strokeWidth outside the 27dp core. At 0.35 the second term is zero, so the ring
        // matches the core and vanishes.
        canvas.drawCircle(centerX, centerY, (outerRadius - 2 * strokeWidth) * innerFraction + strokeWidth / 0.65f * (innerFraction - 0.35f), paint)
        paint.color = redColor
        canvas.drawCircle(centerX, centerY, (outerRadius - 2 * strokeWidth) * innerFraction, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        when {
            // Only wrap-content dimensions are replaced with measuredSize; any other dimension
            // keeps what super.onMeasure set.
            layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT -> setMeasuredDimension(measuredSize, measuredSize)
            layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT -> setMeasuredDimension(measuredSize, height)
            layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT -> setMeasuredDimension(width, measuredSize)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        centerX = width.toFloat() / 2
        centerY = height.toFloat() / 2
        // The radius stays tied to the fixed button size, not the view size, so a larger view only
        // moves the centre.
        outerRadius = size.toFloat() / 2
    }

    fun setPressedState(pressed: Boolean) {
        if (this.pressed == pressed) return
        if (this.pressed) {
            this.pressed = false
            // Cancelling a running pressAnimator still calls onAnimationEnd, which starts
            // repeatAnimator, so repeatAnimator must be cancelled after this line.
            pressAnimator.cancel()
            repeatAnimator.cancel()

            getInactivateAnimator().start()
        } else {
            this.pressed = true
            // Auto-cancel makes each start stop a running animator on the same two properties, so
            // a release animation still running is stopped. repeatAnimator animates only fraction,
            // so it is cancelled explicitly.
            getInactivateAnimator().start()
            repeatAnimator.cancel()
            pressAnimator.start()
        }
    }

    private fun ValueAnimator.endCallback(callback: () -> Unit) {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                callback()
            }
        })
    }
}
