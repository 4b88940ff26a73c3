/*
 * Draws recording progress as white segments over a background bar. Progress runs from 0 to
 * maxProgress (500) steps, and each step stands for maxVideoLength / 500 ms. Starting recording
 * schedules a ProgressTickTask on a java.util.Timer, and the Timer's period gets shorter as the
 * speed ratio grows. Break points mark where each recorded segment ends, and draw() splits the bar
 * at them. The Timer is cancelled on detach and rebuilt on attach. Changes reach changeListener in
 * milliseconds, as progress * maxVideoLength / 500.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

// TODO: Fix lots of package visible fields.
class BreakProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Current position in steps out of maxProgress. It is volatile because updateProgress may run
     * off the main thread while draw() reads it.
     */
    @Volatile
    internal var progress = 0

    /**
     * Set once recording has begun through finishRecording or resumeTimer. onAttachedToWindow
     * reschedules the timer only when this is true.
     */
    @Volatile
    private var initialized = false

    /**
     * Full bar length in ms, 60 s by default. Changing it cancels the running task and clears
     * initialized, so the next start recomputes the tick interval from the new length.
     */
    var maxVideoLength: Int = 60 * 1000
        set(value) {
            field = value
            initialized = false
            timerTask?.cancel()
            invalidate()
        }

    @Volatile
    var paused = true
        private set

    private var interval = 0
    /**
     * Steps across the bar, so a 60000 ms bar gives 120 ms per step at normal speed.
     */
    internal val maxProgress = 500
    /**
     * Progress values, in the order added, at which each recorded segment ends. draw() leaves a
     * one-step gap after each one.
     */
    private val breakPoints = ArrayList<Int>()
    /**
     * Multiplier applied by applySpeed, where 1.0 is normal speed and a larger value makes the
     * timer tick faster.
     */
    private var speedRatio = 1.0
    private var timerTask: TimerTask? = null
    /**
     * A cancelled java.util.Timer accepts no new tasks, so timerReleased marks that
     * onAttachedToWindow must build a new one.
     */
    private var timer = Timer()
    private var timerReleased = false

    var changeListener: ChangeListener? = null

    interface ChangeListener {
        fun onProgressChanged(timeInMs: Int)
        fun onCompleted()
    }

    fun setInit(init: Boolean) {
        initialized = init
    }

    fun setPause(pause: Boolean) {
        paused = pause
    }

    fun pause() {
        paused = true
    }

    // This is a method of regarding recording as resuming a timer.
    fun resume() {
        paused = false
    }

    /**
     * When already initialized, only clears paused. Otherwise finishRecording initializes, reports
     * the position and starts the timer.
     */
    fun toggleRecording() {
        if (initialized) {
            resume()
        } else {
            finishRecording()
        }
    }

    // yep, we consider starting recording as resuming progress.
    private fun resumeTimer() {
        initialized = true
        paused = false

        scheduleTimerTask()
    }

    private fun cancelTimerTask() {
        timerTask?.cancel()
    }

    private fun clearBreakPoints() {
        breakPoints.clear()
        invalidate()
    }

    /**
     * @param offset amount of progress to add to [progress].
     */
    internal fun offsetProgress(offset: Int) {
        updateProgress(progress + offset)
    }

    /**
     * Fills the bar and moves the last break point to its end. setLastBreakPoint needs at least
     * one break point, because on an empty list index size - 1 is -1 and throws.
     */
    fun seekToEnd() {
        seekToProgress(maxProgress)
        setLastBreakPoint(maxProgress)
    }

    /**
     * @param index the index of break point that needs be deleted.
     */
    private fun deleteBreakPoint(index: Int) {
        if (index < 0) {
            Logger2.error(BreakProgressBar::class.java, "deletePeriod error, invalid index")
            return
        }

        if (index > breakPoints.size) {
            Logger2.error(BreakProgressBar::class.java, "deletePeriod error, index ic_effect_base_normal of range")
            return
        }

        if (breakPoints.size == 1) {
            // just remove the only break point and reset progress.
            clearBreakPoints()
            updateProgress(0)

            changeListener?.onProgressChanged(progress * maxVideoLength / maxProgress)
            return
        }

        // shift the break points from index on back by the length of the deleted period.
        val deletedPoint = breakPoints[index]
        val previousPoint = breakPoints[index - 1]
        // Worked case: points [100, 250, 400] and undo of index 2 give offset 150. Shifting makes
        // [100, 250, 250], removing index 1 leaves [100, 250], and progress drops by 150.
        val offset = deletedPoint - previousPoint

        // size is taken before the break point is removed.
        val size = breakPoints.size
        for (i in index until size) {
            breakPoints[i] = breakPoints[i] - offset
        }

        // delete the break point
        breakPoints.removeAt(index - 1)
        updateProgress(progress - offset)

        changeListener?.onProgressChanged(progress * maxVideoLength / maxProgress)
    }

    fun undoLastBreakPoint() {
        // Removes the most recent segment. With only one point, it clears everything and reports 0
        // ms.
        deleteBreakPoint(breakPoints.size - 1)
    }

    private fun setLastBreakPoint(index: Int) {
        breakPoints[breakPoints.size - 1] = index
        invalidate()
    }

    private fun seekToProgress(progress: Int) {
        Logger2.debug(BreakProgressBar::class.java, "seekToProgress: $progress / $maxProgress")
        this.progress = progress
        invalidate()
    }

    /**
     * Invalidation (and the completion of a full bar) is posted on the main dispatcher, so this
     * may be called off the main thread.
     */
    private fun updateProgress(progress: Int) {
        this.progress = progress
        launchWithContext(mainDispatcher()) {
            updateProgressCoroutine(this@BreakProgressBar, progress)
        }
    }

    /**
     * Records the current progress as a segment end and reports it in ms, so 250 steps of a 60000
     * ms bar report 30000.
     */
    private fun addBreakPoint() {
        changeListener?.onProgressChanged(progress * maxVideoLength / maxProgress)
        Logger2.debug(BreakProgressBar::class.java, "addBreakPoint, break point: $progress / $maxProgress")
        breakPoints.add(progress)
        invalidate()
    }

    private fun appendBreakPoint(index: Int) {
        breakPoints.add(index)
        invalidate()
    }

    /**
     * Maps speed 1..5 to a ratio, with 3 as normal. Speed 1 gives 3.0, which is a third of the
     * normal interval, and unknown values fall back to 1.0. A running timer keeps its old period
     * until it is rescheduled.
     */
    private fun applySpeed(speed: Int) {
        val ratio = when (speed) {
            1 -> 3.0
            2 -> 2.0
            3 -> 1.0
            4 -> 0.5
            5 -> 1.0 / 3.0
            else -> 1.0
        }

        speedRatio = ratio
        Logger2.debug(BreakProgressBar::class.java, "switch2ratio speed: $speed, ratio: $speedRatio")
    }

    private fun restartTimer() {
        timerTask?.cancel()
        scheduleTimerTask()
    }

    /**
     * Each step takes (maxVideoLength / 500) / speedRatio ms, so 60000 ms at ratio 0.5 gives 240.
     * The integer division runs first, so a length under 500 gives 0 and nothing is scheduled. A
     * new task is built each time because a TimerTask cannot be scheduled twice.
     */
    private fun scheduleTimerTask() {
        interval = ((maxVideoLength / maxProgress) / speedRatio).toInt()
        Logger2.debug(BreakProgressBar::class.java, "beginTimerTask, interval: $interval")
        timerTask = ProgressTickTask(this)
        // Skipped while detached. onAttachedToWindow schedules again if recording had begun.
        if (interval <= 0 || timerReleased) {
            return
        }

        timer.schedule(timerTask, 0, interval.toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (timerReleased) {
            timerReleased = false
            timer = Timer()
            if (initialized) {
                scheduleTimerTask()
            }
        }
    }

    /**
     * Cancels both the task and the Timer, so no ticks run while the view is off screen.
     */
    override fun onDetachedFromWindow() {
        timerTask?.cancel()
        timer.cancel()
        timerReleased = true
        super.onDetachedFromWindow()
    }

    /**
     * With width 1000 and points [100], the first white segment covers 0–200 px and the next
     * starts at 202 px, leaving a one-step gap. Progress past the last point is drawn as one more
     * segment.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        var startX = 0f
        val rectPaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.colorCameraProgressBackground)
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), rectPaint)

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        for (point in breakPoints) {
            canvas.drawRect(startX, 0f, point.toFloat() / maxProgress * width, height.toFloat(), paint)
            startX = (point.toFloat() + 1) / maxProgress * width
        }

        val currentPoint = progress * 1.0f / maxProgress * width
        // Draws nothing when progress is at or behind the current segment's start, such as right
        // after a break point.
        if (startX < currentPoint) {
            canvas.drawRect(startX, 0f, currentPoint, height.toFloat(), paint)
        }
    }

    /**
     * Unlike clearAll, this also stops the timer and clears initialized, and it does not notify
     * the listener.
     */
    fun reset() {
        clearBreakPoints()
        updateProgress(0)
        cancelTimerTask()
        initialized = false
    }

    fun finishRecording() {
        initialized = true
        changeListener?.onProgressChanged(progress * maxVideoLength / maxProgress)
        resumeTimer()
    }

    /**
     * Pauses and closes the current segment at the present progress.
     */
    fun markBreakPoint() {
        paused = true
        addBreakPoint()
    }

    fun clearAll() {
        clearBreakPoints()
        updateProgress(0)

        changeListener?.onProgressChanged(0)
    }

    /**
     * Speed can change only before recording or while paused. If recording has begun, the timer
     * restarts with the new interval; otherwise the ratio waits for the next start.
     */
    fun setSpeed(speed: Int) {
        if (!initialized || paused) {
            applySpeed(speed)
            if (initialized) {
                restartTimer()
            }
        }
    }

    /**
     * Scales ms to steps and truncates, so 12000 ms of a 60000 ms bar gives 100 steps.
     */
    private fun msToProgress(durationMs: Long): Int {
        return (durationMs * maxProgress / maxVideoLength).toInt()
    }

    /**
     * Each point is the running total of duration / playSpeed in ms. Clips of 6000 ms at speed 2.0
     * and 3000 ms at 1.0 give points 25 and 50 on a 60000 ms bar. Points are appended to any
     * already present.
     */
    fun loadFromEditModels(videoEditModelList: List<VideoEditModel>) {
        var tasks: Long = 0
        for (model in videoEditModelList) {
            val duration = model.duration.toDouble()
            val speed = model.playSpeed.toDouble()
            tasks += (duration / speed).toLong()
            appendBreakPoint(msToProgress(tasks))
        }
        progress = msToProgress(tasks)
        seekToProgress(progress)
    }
}
