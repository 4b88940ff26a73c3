/*
 * Horizontal bar that shows music volume as a filled fraction and hides itself after a delay. Each
 * setCurrentVolume shows the bar and schedules a ProgressTimerTask on a Timer, so the bar hides
 * delayMillis after the last change. Detaching cancels the Timer. A cancelled Timer cannot
 * schedule again, so startTask builds a new one when timerCancelled is set.
 */
package com.iqiyi.pizza.player.volume

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.setVisibleOrGone
import java.util.Timer
import java.util.TimerTask

class VolumeProgressBar: View {

    companion object {
        private var delayMillis = 3000L
    }

    private val backgroundPaint = Paint().also {
        it.isAntiAlias = true
        it.color = AndroidUtils.getColor(context, R.color.white_transparent20)
    }
    private val progressPaint = Paint().also {
        it.isAntiAlias = true
        it.color = AndroidUtils.getColor(context, R.color.gingerbreadTextHighlight)
    }

    private var timer = Timer()
    private var task: TimerTask? = null
    private var timerCancelled = false

    private var maxVolume = 100
    private var currentVolume = 100

    /**
     * Cancelling the old task before scheduling restarts the hide countdown, so an earlier task
     * cannot hide the bar while volume is still changing.
     */
    private fun resetTask() {
        task?.cancel()
        startTask()
    }

    private fun startTask() {
        if (timerCancelled) {
            timer = Timer()
            timerCancelled = false
        }
        task = ProgressTimerTask(this)
        timer.schedule(task, delayMillis)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Example: currentVolume 7, maxVolume 15 and width 300 give progress of about 0.467 and a
        // filled width of 140 px.
        val progress = currentVolume.toFloat() / maxVolume.toFloat()

        val backgroundRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val progressRect = RectF(0f, 0f, progress * width, height.toFloat())

        canvas?.drawRect(backgroundRect, backgroundPaint)
        canvas?.drawRect(progressRect, progressPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        task?.cancel()
        timer.cancel()
        timerCancelled = true
    }

    fun setMaxVolume(volume: Int?) {
        // A null is stored as 0, which then becomes the divisor in onDraw's ratio.
        this.maxVolume = volume ?: 0
    }

    fun setCurrentVolume(volume: Int) {
        this.currentVolume = volume
        if (isVisible()) {
            resetTask()
        } else {
            this.setVisibleOrGone(true)
            startTask()
        }
        // postInvalidate queues a redraw with the new ratio.
        postInvalidate()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr:Int) : super(context, attrs, defStyleAttr)
}
