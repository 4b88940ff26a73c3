/*
 * Shows a strip of video thumbnails under a movable selection frame, one thumbnail wide, for
 * picking a cover time. setVideoList needs the sizes set in onMeasure; it splits the summed clip
 * durations into frameCount evenly spaced ThumbData slots in the shared thumbList, which the
 * thumbnail layer draws. applyThumbnails later fills in bitmaps by slot position. The progress
 * layer draws the frame and side masks from that same list, turns drags into a fraction of the
 * width, and reports it to the Delegate, throttled while moving and once more on release.
 */
package com.iqiyi.pizza.publish.view.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.ThumbData
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.dpToPx
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.VideoEditUtils

/**
 * 选择时间
 */

class CoverTimeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    /**
     * Shared by both layers: ThumbnailView draws its bitmaps, and ProgressView takes the last
     * entry's right edge as the end of the strip.
     */
    private var thumbList: MutableList<ThumbData> = mutableListOf()

    private val updateInterval = 500L
    /**
     * Number of slots; onMeasure divides the width by it, and indexAt works in tenths of the
     * width.
     */
    private var frameCount = 10
    /**
     * lastDispatchTime and touchTime are passed to VideoEditUtils.isFrameIntervalReached to
     * throttle seek callbacks during a drag.
     */
    private var lastDispatchTime: Long = 0L
    private var touchTime: Long = 0
    private var selectedIndex = 0

    @Volatile
    private var dragging = false

    /**
     * 缩略图
     */
    private val thumbnailView = ThumbnailView(context).apply {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = DensityUtils.dpToPx(8)
            bottomMargin = DensityUtils.dpToPx(8)
        }
    }

    private val progressView = ProgressView(context).apply {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = DensityUtils.dpToPx(8)
            bottomMargin = DensityUtils.dpToPx(8)
        }
    }

    init {
        addView(thumbnailView)
        addView(progressView)
    }

    private inner class ThumbnailView constructor(context: Context) : View(context) {

        private var thumbs: List<ThumbData> = mutableListOf()

        private val fillPaint = Paint().apply {
            this.isAntiAlias = true
            this.color = Color.WHITE
        }

        private val strokePaint = Paint().apply {
            this.isAntiAlias = true
            this.color = Color.GRAY
            this.style = Paint.Style.STROKE
            this.strokeWidth = 1.0f
        }

        fun setThumbs(thumbList: List<ThumbData>) {
            this.thumbs = thumbList
            this.invalidate()
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            // An empty or incomplete list draws nothing, so thumbnails only appear once every slot
            // exists.
            if (thumbs.size < frameCount) return
            for (data in thumbs) {
                if (data.thumb != null && data.rect.width() > 0 && data.rect.height() > 0) {
                    // Crops a band thumbHeight tall, centred vertically, from the left of the
                    // bitmap; a 200px bitmap with thumbHeight 150 gives top 25 and bottom 175, and
                    // a 201px one also gives 25 and 175, so the band is always thumbHeight tall.
                    val src = Rect(0
                            , (data.thumb!!.height - thumbHeight) / 2
                            , thumbWidth
                            , data.thumb!!.height - ((data.thumb!!.height - thumbHeight) - (data.thumb!!.height - thumbHeight) / 2))
                    canvas.drawBitmap(data.thumb, src, data.rect, null)
                }
            }
        }
    }

    private inner class ProgressView constructor(context: Context) : View(context) {

        private var progress = 0.0f

        private val accentColor = ContextCompat.getColor(context, R.color.gingerbreadColorAccent)

        private val linePaint = Paint().apply {
            this.color = accentColor
            this.style = Paint.Style.STROKE
            this.strokeWidth = 2.dpToPx()
        }

        private val maskPaint = Paint().apply {
            this.color = AndroidUtils.getColor(context, R.color.white_transparent30)
        }

        fun setProgress(progress: Float) {
            this.progress = progress
            invalidate()
        }

        fun getProgress2() = progress

        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            if (thumbList.size == 0) return

            // Right edge of the last slot, where the right mask ends; updateThumbs always adds
            // frameCount entries when it adds any, so this index exists once the list is
            // non-empty.
            val maxX = thumbList[frameCount - 1].rect.right
            var startX = progress * width
            var endX = startX + contentWidth
            // Pins the frame to the right end; with width 1000, contentWidth 100 and progress
            // 0.95, startX 950 gives endX 1050, which becomes 1000 with startX 900.
            if (endX > maxX) {
                endX = maxX.toFloat()
                startX = (width - contentWidth).toFloat()
            }
            // for the start, avoid starting from small than 0.
            if (startX < 0) {
                startX = 0F
                endX = startX + contentWidth
            }

            // Inset by half the stroke width so the 2dp outline stays inside the view vertically.
            val lineRect = RectF(startX, linePaint.strokeWidth / 2, endX, contentHeight - linePaint.strokeWidth / 2)
            // Both masks dim the strip outside the frame, leaving the selected slot undimmed.
            val leftMaskRect = RectF(0F, 0F, startX, contentHeight.toFloat())
            val rightMaskRect = RectF(endX, 0F, maxX.toFloat(), contentHeight.toFloat())

            canvas.drawRect(lineRect, linePaint)
            canvas.drawRect(leftMaskRect, maskPaint)
            canvas.drawRect(rightMaskRect, maskPaint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            val totalPlayDuration = videoList.getTotalPlayDuration()

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Position under the finger at press time, in the units of the clip durations;
                    // the throttle check measures moves from it.
                    touchTime = (event.x / width * totalPlayDuration).toLong()
                    delegate?.onSeekStart()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!dragging) {
                        dragging = true
                    }
                    if (dragging) {
                        val percentage = event.x / width
                        // Progress is event.x / width, not clamped here; draw's clamping keeps the
                        // frame within the strip.
                        setProgress(percentage)
                        val time: Long = (totalPlayDuration * percentage).toLong()
                        // Seek callbacks fire only when the throttle check passes, and each
                        // dispatch restarts its clock.
                        if (VideoEditUtils.isFrameIntervalReached(touchTime, time, lastDispatchTime, System.currentTimeMillis())) {
                            lastDispatchTime = System.currentTimeMillis()
                            delegate?.onSeekProgress(percentage)
                        }
                        // selectedIndex tracks the slot nearest the finger; indexes past the list
                        // end are ignored.
                        val index = indexAt(percentage)
                        if (index < thumbList.size && index != selectedIndex) {
                            selectedIndex = index
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Release always reports the final progress, even if the throttle dropped the
                    // last move.
                    delegate?.onSeekProgress(getProgress2())
                }
            }

            // Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events of the
            // gesture coming to this view.
            return true
        }

        private fun indexAt(percentage: Float): Int {
            // Rounds to the nearest tenth: 0.34 gives 3.9, so 3, while 0.35 gives 4.
            return ((percentage * 100 + 5) / 10).toInt()
        } 
    }

    internal var videoList: MutableList<VideoEditModel> = mutableListOf()

    /**
     * Must run after a measure pass, because updateThumbs reads width and thumbWidth; clearing
     * first rebuilds every slot.
     */
    fun setVideoList(list: MutableList<VideoEditModel>) {
        videoList = list

        thumbList.clear()
        updateThumbs()
        thumbnailView.setThumbs(thumbList)
    }

    /**
     * Fraction of the view width at which the frame starts; setting it redraws the frame.
     */
    var progress: Float
        get() = progressView.getProgress2()
        set(value) = progressView.setProgress(value)

    private val totalDuration: Long
        get() = if (videoList.size != 0) videoList.fold(0L) { total, model -> total + model.duration } else 0L

    private var contentWidth: Int = 0
    private var contentHeight: Int = 0
    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0

    private val spacing = 15f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The 16dp removed matches the 8dp top and bottom margins of both layers.
        thumbHeight = (MeasureSpec.getSize(heightMeasureSpec) - DensityUtils.dpToPx(16))
        // For example 1080 / 10 gives 108px slots; pixels left over from the division stay
        // uncovered.
        thumbWidth =  MeasureSpec.getSize(widthMeasureSpec) / frameCount
        contentHeight = thumbHeight
        // The selection frame is exactly one slot in size.
        contentWidth = thumbWidth
    }

    private fun updateThumbs() {
        if (videoList.size == 0) return

        val w = width
        val h = height
        Logger2.debug(CoverTimeView::class.java, "CoverLine width: $w, height: $h")

        // Milliseconds of video per pixel of the view width; 20000 ms over 1000 px gives 20.
        val totalTimePerPixel = totalDuration.toDouble() / width.toDouble()

        val pw = (thumbWidth)
        var curDuration = videoList[0].duration
        var timeMs: Long = 0
        var index = 0
        var i = 0
        while (i < frameCount) {
            var model = videoList[index]
            // Moves to the next clip once timeMs passes the current clip's end, carrying the
            // overflow; with clips of 5000 and 15000 ms and a 2000 ms step, times run 0, 2000,
            // 4000, then 6000 becomes 1000 in the second clip.
            if (timeMs > curDuration) {
                timeMs -= curDuration
                model = videoList[++index]
                curDuration = model.duration
            }

            val path = model.path
            Logger2.debug(CoverTimeView::class.java, "Thumb path: $path, time: $timeMs, curDuration")

            val rect = Rect()
            rect.top = 0
            rect.bottom = thumbHeight
            rect.left = i * pw
            rect.right = i * pw + pw

            Logger2.debug(CoverTimeView::class.java, "rect top: ${rect.top}, bottom: ${rect.bottom}, left: ${rect.left}, right: ${rect.right}")

            val thumb = ThumbData()
            thumb.model = model
            // Stored in microseconds, converted from the millisecond timeline.
            thumb.time = timeMs * 1000   // ms to us
            thumb.rect = rect
            thumb.width = pw
            thumb.height = thumbHeight
            thumbList.add(thumb)
            // Each slot advances by one slot's width of pixels in time: 20 ms/px times 100px slots
            // gives 2000 ms.
            timeMs += (totalTimePerPixel * pw).toLong()
            i++
        }
    }

    fun applyThumbnails(bitmaps: List<Bitmap?>) {
        // Bitmaps match slots by position; nulls are skipped, extra bitmaps are ignored, and a
        // slot keeps a bitmap it already has.
        thumbList.forEachIndexed { index, thumbData ->
            if (index < bitmaps.size && thumbData.thumb == null && bitmaps[index] != null) {
                thumbData.thumb = bitmaps[index]
            }
        }
        thumbnailView.setThumbs(thumbList)
    }

    /**
     * Receives seek events, with progress as a fraction of the view width; onSeekStart is optional
     * to implement.
     */
    interface Delegate {

        fun onSeekStart() {}

        fun onSeekProgress(progress: Float)
    }

    /**
     * While null, the safe calls in the touch handler skip every notification.
     */
    internal var delegate: Delegate? = null

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

}
