/*
 * A FrameLayout that lays a strip of video thumbnails, a highlight layer, a progress bar and two
 * selection handles over the combined length of a list of video edits. setVideoList copies the
 * models, sums their play time and builds one ThumbData rect per thumbnail slot from the sizes
 * taken in onMeasure; setThumbBitmaps later fills in the images. onTouchEvent chooses a drag
 * target on ACTION_DOWN, moves the progress bar or a handle on ACTION_MOVE, and reports to the
 * Delegate on ACTION_UP. Handle moves write their pixel and time bounds into currentSubtitle, and
 * addTotal and selectTotal move Total ranges between the plain highlighted list and the editable
 * selection. The inner views read the outer fields directly, so thumbs must be filled before the
 * handles or the strip will draw anything.
 */
package com.iqiyi.pizza.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import com.iqiyi.pizza.util.copyList
import com.iqiyi.pizza.util.dpToPx
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.setColorAlpha
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.VideoEditUtils
import com.iqiyi.share.sdk.videoedit.model.Subtitle
import com.iqiyi.share.sdk.videoedit.model.Total

/**
 * Timeline view displays overlays timeline. It contains a thumbnail strip, a highlight layer,
 * a progress indicator and left/right handles, all of which are child views of a FrameLayout.
 *
 * @property delegate Delegate object notified of handle changes and progress seek events.
 */
class OverlayTimelineView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    /**
     * Children are added in init in this same order, so each later one draws on top of the earlier
     * ones.
     */
    private val thumbStrip: ThumbnailStripView
    private val highlightView: HighlightView
    private val progressView: ProgressIndicatorView
    private val leftHandle: HandleView
    private val rightHandle: HandleView

    /**
     * Type codes handed to HandleView and to Delegate.onHandleChanged; HandleView compares against
     * leftHandleType to pick its clamping and drawing branch.
     */
    private val leftHandleType = 0
    private val rightHandleType = 1

    // 0: progress indicator, 1: left handle, 2: right handle, -1: none
    @Volatile
    private var dragMode = -1

    /**
     * Touch handling and strip drawing both do nothing until thumbs holds at least this many
     * entries.
     */
    private val thumbCount = 11
    private val thumbPadding = 1.dpToPxInt()
    private val handleWidth = 20.dpToPxInt()
    /**
     * These become fractions of totalPlayDuration: with totalPlayDuration 20000, the minimum
     * handle gap is 0.05 and the editor opens spanning 0.15.
     */
    private val minSelectionMillis = 1000
    private val maxSelectionMillis = 3000
    /**
     * Replaced by a copy in setVideoList, so later changes to the caller's list do not reach this
     * view.
     */
    private var videoModels: List<VideoEditModel> = ArrayList()
    private val thumbs: MutableList<ThumbData> = arrayListOf()
    /**
     * Saved subtitle ranges that HighlightView fills without a border; selectTotal takes one out
     * while it is being edited.
     */
    private val totals: MutableList<Total> = arrayListOf()
    /**
     * Set in onMeasure and read by createThumbs and the strip's crop maths.
     */
    private var thumbWidth = 0
    private var thumbHeight = 0
    /**
     * Denominator that turns handle and subtitle times into fractions of the timeline; filled by
     * setVideoList.
     */
    private var totalPlayDuration = 0f
    /**
     * Wall-clock time of the last onSeek call, used to throttle seek events during a drag.
     */
    private var lastUpdateTime = 0L
    /**
     * Timeline position under the finger at ACTION_DOWN, computed as x / width *
     * totalPlayDuration.
     */
    private var downPosition = 0L
    /**
     * Non-null only while the editor is open or a Total is selected; updateSubtitle writes into
     * it.
     */
    private var currentSubtitle: Subtitle? = null
    private var delegate: Delegate? = null

    /**
     * Plain sum of each edit's duration, 0 for an empty list; only createThumbs uses it, while
     * everything else uses totalPlayDuration.
     */
    private val totalDuration: Long
        get() {
            var duration = 0L
            if (videoModels != null && videoModels.size != 0) {
                for (edit in videoModels) {
                    duration += edit.duration
                }
            }
            return duration
        }

    /**
     * Current position.
     */
    val curPosition: Float
        get() = progressView.getProgress() * width

    /**
     * Fraction from 0 to 1, already clamped by setProgress4.
     */
    val curProgress: Float
        get() = progressView.getProgress()

    val currentSubTitle: Subtitle?
        get() = currentSubtitle

    /**
     * Current progress as a percentage.
     */
    val currentTime: Int
        get() = (progressView.getProgress() * 100).toInt()

    /**
     * Every child fills the frame but gets its own vertical margin; the handles get no side
     * margins, so their bitmaps can reach the frame edges.
     */
    init {
        var params: LayoutParams
        val stripMargin = 5
        val leftRightMargin = 15
        // The strip is inset 5dp top and bottom, the highlight 4dp and the progress bar 2dp, so
        // the taller layers show slightly above and below the thumbnails.
        params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = stripMargin.dpToPxInt()
            bottomMargin = stripMargin.dpToPxInt()
            leftMargin = leftRightMargin.dpToPxInt()
            rightMargin = leftRightMargin.dpToPxInt()
        }
        thumbStrip = ThumbnailStripView(context).apply {
            layoutParams = params
        }
        addView(thumbStrip)

        val samePointMargin = 4
        val sameLeftRightMargin = 15
        params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = samePointMargin.dpToPxInt()
            bottomMargin = samePointMargin.dpToPxInt()
            leftMargin = sameLeftRightMargin.dpToPxInt()
            rightMargin = sameLeftRightMargin.dpToPxInt()
        }
        highlightView = HighlightView(context).apply {
            layoutParams = params
        }
        addView(highlightView)

        val indicatorPointMargin = 2
        val leftRightOfIndicatorMargin = 15
        params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = indicatorPointMargin.dpToPxInt()
            bottomMargin = indicatorPointMargin.dpToPxInt()
            leftMargin = leftRightOfIndicatorMargin.dpToPxInt()
            rightMargin = leftRightOfIndicatorMargin.dpToPxInt()
        }
        progressView = ProgressIndicatorView(context).apply {
            layoutParams = params
        }
        addView(progressView)

        val leftAndRightHandleMargin = 4
        val leftHandleBitmapId = R.mipmap.toggle_bar_left
        params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = leftAndRightHandleMargin.dpToPxInt()
            bottomMargin = leftAndRightHandleMargin.dpToPxInt()
        }
        leftHandle = HandleView(context, leftHandleBitmapId, leftHandleType).apply {
            layoutParams = params
            isEnabled = false
        }
        // Both handles start GONE and are shown only by showSubtitleEditor or selectTotal; while
        // the left one is GONE, every touch drags the progress bar.
        setVisibleOrGone(leftHandle, false)
        addView(leftHandle)

        val rightHandleBitmapId = R.mipmap.toggle_bar_right
        params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = leftAndRightHandleMargin.dpToPxInt()
            bottomMargin = leftAndRightHandleMargin.dpToPxInt()
        }
        rightHandle = HandleView(context, rightHandleBitmapId, rightHandleType).apply {
            layoutParams = params
            isEnabled = true
        }
        setVisibleOrGone(rightHandle, false)
        addView(rightHandle)
    }

    /**
     * Override superclass. Calculate the size of thumbs according to the measured view size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a 1080px width and 32dp = 96px, thumbWidth = 984 / 11 = 89 after integer division;
        // a 180px height with 12dp = 36px gives thumbHeight 144.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        thumbHeight = height - 12.dpToPxInt()
        val width = MeasureSpec.getSize(widthMeasureSpec)
        thumbWidth = (width - 32.dpToPxInt()) / thumbCount
    }

    /**
     * Override superclass. Handle dragging events of progress indicator, handle text area and do
     * corresponding actions.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Always returns true, so this view keeps the whole gesture even when it ignores the
        // touch.
        var fraction: Float
        if (thumbs.size < thumbCount) {
            return true
        }
        // Right edge of the last thumbnail in pixels: the scale for handle fractions, while the
        // progress bar scales by the full width.
        val right = thumbs[thumbCount - 1].rect.right
        val minInterval = minSelectionMillis / totalPlayDuration
        when (event.action) {
            // The touch is tested against the left handle, then the right handle and then the
            // progress bar, each ±20dp; a touch outside all three falls through to the left
            // handle.
            MotionEvent.ACTION_DOWN -> {
                downPosition = (event.x / width * totalPlayDuration).toLong()
                val minEdge = 20.dpToPxInt()
                val progressButtonWidth = minEdge.toFloat()
                val progressPixels = progressView.getProgress() * right
                val leftPixels = leftHandle.getFraction() * right
                // The right handle's hit zone is shifted by handleWidth to match where its bitmap
                // is drawn, past its fraction.
                val rightPixels = rightHandle.getFraction() * right + handleWidth

                // Example: right = 990 and left fraction 0.2 give leftPixels 198; with 20dp =
                // 60px, a touch at x = 230 lies in 138..258 and picks mode 1.
                dragMode = if (event.x >= leftPixels - progressButtonWidth && event.x <= leftPixels + progressButtonWidth) {
                    1
                } else if (event.x >= rightPixels - progressButtonWidth && event.x <= rightPixels + progressButtonWidth) {
                    2
                } else if (event.x >= progressPixels - progressButtonWidth && event.x <= progressPixels + progressButtonWidth) {
                    0
                } else {
                    1
                }

                if (leftHandle.visibility == View.GONE) {
                    dragMode = 0
                }

                // Only a progress drag opens a seek sequence; handle drags report just once, on
                // ACTION_UP.
                if (dragMode == 0) {
                    delegate?.onSeekStart()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragMode == 0) {
                    fraction = (event.x / width).coerceIn(0f, 1f)
                    val intervalMs = (totalPlayDuration * fraction).toLong()
                    setProgress(fraction)
                    val currentTime = System.currentTimeMillis()
                    // The bar follows every move, but onSeek fires only when
                    // VideoEditUtils.isFrameIntervalReached allows it for this elapsed time.
                    if (VideoEditUtils.isFrameIntervalReached(downPosition, intervalMs, lastUpdateTime, currentTime)) {
                        lastUpdateTime = System.currentTimeMillis()
                        delegate?.onSeek(fraction)
                    }
                } else if (dragMode == 1) {
                    // The left handle is held at least minInterval below the right one: with the
                    // right at 0.5 and minInterval 0.05, a raw 0.48 becomes 0.45.
                    fraction = event.x / right
                    if (fraction > rightHandle.getFraction() - minInterval) {
                        fraction = rightHandle.getFraction() - minInterval
                    } else if (fraction < 0) {
                        fraction = 0f
                    } else if (fraction > 1f - minInterval) {
                        fraction = 1f - minInterval
                    }
                    leftHandle.setFraction(fraction)
                    updateSubtitle()
                } else if (dragMode == 2) {
                    // The right handle is held at least minInterval above the left one: with the
                    // left at 0.3, a raw 0.32 becomes 0.35.
                    fraction = event.x / right
                    if (fraction < leftHandle.getFraction() + minInterval) {
                        fraction = leftHandle.getFraction() + minInterval
                    } else if (fraction > 1f) {
                        fraction = 1f
                    } else if (fraction < minInterval) {
                        fraction = minInterval
                    }
                    rightHandle.setFraction(fraction)
                    updateSubtitle()
                }
                // Redraws the highlight after every move, including progress drags.
                invalidateOverlay()
            }

            // Reports the final value; clearing dragMode to -1 makes later moves without a new
            // ACTION_DOWN do nothing.
            MotionEvent.ACTION_UP -> {
                if (dragMode == 0) {
                    delegate?.onSeekEnd(progressView.getProgress())
                } else if (dragMode == 1) {
                    delegate?.onHandleChanged(leftHandleType, leftHandle.getFraction())
                    updateSubtitle()
                } else if (dragMode == 2) {
                    delegate?.onHandleChanged(rightHandleType, rightHandle.getFraction())
                    updateSubtitle()
                }
                dragMode = -1
            }
        }

        return true
    }

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    /**
     * Values outside 0..1 are clamped by the indicator.
     */
    fun setProgress(progress: Float) {
        progressView.setProgress4(progress)
    }

    /**
     * createThumbs sizes rects from the last onMeasure, so if this runs before layout every rect
     * has zero width and the strip draws no bitmaps.
     */
    fun setVideoList(videoList: List<VideoEditModel>) {
        this.videoModels = videoList.copyList()
        totalPlayDuration = videoModels.getTotalPlayDuration().toFloat()
        createThumbs()
        thumbStrip.setThumbs(thumbs)
    }

    /**
     * Fills thumbCount slots, each step moving duration forward by the time covered by one thumb
     * width; once duration passes the current video's length, it subtracts that length and moves
     * to the next video, so each thumb records its model and its offset inside it.
     */
    private fun createThumbs() {
        thumbs.clear()
        if (videoModels == null || videoModels.size == 0) {
            return
        }
        Logger2.debug(OverlayTimelineView::class.java, "CoverLine width: $width, height: $height")
        // Long division by the view width in pixels, so the duration per pixel is truncated.
        val eachThumbDuration = totalDuration / width
        val eachThumbOriginWidth = thumbWidth.toFloat()
        var currentVideoIndex = 0
        var currentVideo = videoModels[0]
        var curDuration = currentVideo.duration

        var duration = 0L
        for (i in 0 until thumbCount) {
            // Example: totalDuration 22000, width 1100 and thumbWidth 90 give steps of 1800; with
            // videos of 10000 and 12000, slot 6 reaches 10800 and becomes offset 800 in the second
            // video.
            if (duration > curDuration) {
                duration -= curDuration
                currentVideoIndex++
                currentVideo = videoModels[currentVideoIndex]
                curDuration = currentVideo.duration
            }
            val videoFilePath = currentVideo.path
            Logger2.debug(OverlayTimelineView::class.java, "Thumb path: $videoFilePath, time: $duration, curDuration")
            val padding = thumbPadding
            // Rects sit side by side, each thumbWidth wide and shifted by thumbPadding; the last
            // one's right edge is the scale that onTouchEvent and HandleView use.
            val rect = Rect().apply {
                top = padding
                bottom = thumbHeight + padding
                left = i * eachThumbOriginWidth.toInt() + padding
                right = (i+1) * eachThumbOriginWidth.toInt() + padding
            }
            Logger2.debug(OverlayTimelineView::class.java, "rect top: " + rect.top +
                    ", bottom: " + rect.bottom + ", left: " + rect.left + ", right: " + rect.right)
            val data = ThumbData().apply {
                model = currentVideo
                time = duration * 1000
                this.rect = rect
                width = eachThumbOriginWidth.toInt()
                height = thumbHeight
            }
            thumbs.add(data)
            duration += (eachThumbOriginWidth * eachThumbDuration).toLong()
        }
    }

    /**
     * Only the highlight is redrawn here; handles invalidate themselves in setFraction, and
     * postInvalidate lets this be called off the UI thread.
     */
    private fun invalidateOverlay() {
        highlightView.postInvalidate()
    }

    /**
     * Does nothing without a current subtitle. Example: offsets 100 and 400 give index 250;
     * fractions 0.1 and 0.25 with totalPlayDuration 20000 give times 2000 and 5000.
     */
    private fun updateSubtitle() {
        currentSubtitle?.apply {
            setStart(leftHandle.getPixelOffset().toInt())
            setEnd(rightHandle.getPixelOffset().toInt())
            setIndex((getStart().plus(getEnd())) / 2)
            setStartTime((leftHandle.getFraction() * totalPlayDuration).toLong())
            setEndTime((rightHandle.getFraction() * totalPlayDuration).toLong())
        }
    }

    /**
     * Opens a range of maxSelectionMillis starting at the progress bar; if it runs past the end,
     * it is moved back to end at 1. Example: total 20000 and progress 0.9 give right 1.05, so
     * right becomes 1 and left 0.85.
     */
    fun showSubtitleEditor() {
        setVisibleOrGone(leftHandle, true)
        setVisibleOrGone(rightHandle, true)

        var left = progressView.getProgress()
        var right = progressView.getProgress() + maxSelectionMillis / totalPlayDuration
        if (right > 1) {
            right = 1f
            left = 1 - maxSelectionMillis / totalPlayDuration
            if (left < 0) {
                left = 0f
            }
        }
        leftHandle.setFraction(left)
        rightHandle.setFraction(right)

        // A new Subtitle replaces any current one and is not added to totals here.
        currentSubtitle = Subtitle()
        updateSubtitle()
        invalidateOverlay()
    }

    /**
     * The edited range is dropped, not saved to totals.
     */
    fun hideSubtitleEditor() {
        currentSubtitle = null
        setVisibleOrGone(leftHandle, false)
        setVisibleOrGone(rightHandle, false)
        invalidateOverlay()
    }

    /**
     * Bitmaps match thumbs by index; extra bitmaps are ignored, slots beyond the list keep their
     * old image, and a null entry leaves that slot blank.
     */
    fun setThumbBitmaps(bitmaps: List<Bitmap?>) {
        for ((i, data) in thumbs.withIndex()) {
            if (i < bitmaps.size) data.thumb = bitmaps[i]
        }
        thumbStrip.setThumbs(thumbs)
    }

    /**
     * Closes the editor and keeps the range only as a filled highlight.
     */
    fun addTotal(total: Total) {
        currentSubtitle = null
        setVisibleOrGone(leftHandle, false)
        setVisibleOrGone(rightHandle, false)

        totals.add(total)
        invalidateOverlay()
    }

    /**
     * Removing it from totals stops it being filled twice while the handles and border show it as
     * the live selection.
     */
    fun selectTotal(total: Total) {
        totals.remove(total)

        currentSubtitle = total.totalSubtitle
        setVisibleOrGone(leftHandle, true)
        setVisibleOrGone(rightHandle, true)
        currentSubtitle?.apply {
            leftHandle.setFraction(getStartTime() / totalPlayDuration)
            rightHandle.setFraction(getEndTime() / totalPlayDuration)
        }
        invalidateOverlay()
    }

    /**
     * Appends without clearing, so passing the same ranges again lists them twice.
     */
    fun addTotals(totalList: List<Total>) {
        totals.addAll(totalList)
        invalidateOverlay()
    }

    /**
     * Draws each thumbnail bitmap, cropped to its centre, into its rect, then one border around
     * the whole strip.
     */
    private inner class ThumbnailStripView(context: Context) : View(context) {
        private val fillPaint = Paint()
        private val borderPaint = Paint()
        private val borderWidth = 2.dpToPx()
        private var thumbs: List<ThumbData> = ArrayList()

        init {
            fillPaint.apply {
                isAntiAlias = true
                color = Color.WHITE
            }

            borderPaint.apply {
                isAntiAlias = true
                color = AndroidUtils.getColor(context, R.color.white_transparent15)
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
            }
        }

        fun setThumbs(thumbList: List<ThumbData>) {
            thumbs = thumbList
            invalidate()
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            if (thumbs.size < thumbCount) {
                return
            }

            for (data in thumbs) {
                val bitmap = data.thumb
                if (bitmap != null && data.rect.width() > 0 && data.rect.height() > 0) {
                    // Crops a thumbWidth × thumbHeight window from the bitmap's centre: a 160×144
                    // bitmap with thumbWidth 89 and thumbHeight 144 gives source rect (35, 0, 125,
                    // 144).
                    val left = (bitmap.width - thumbWidth.toFloat()).toInt() / 2
                    val right = bitmap.width - left
                    val top = (bitmap.height - thumbHeight.toFloat()).toInt() / 2
                    val bottom = bitmap.height - top
                    canvas.drawBitmap(bitmap, Rect(left, top, right, bottom), data.rect, null)
                }
            }

            // The border is inset by half its stroke, so the stroke stays inside the view, and it
            // ends at the last thumbnail's right edge.
            val right = thumbs[thumbCount - 1].rect.right.toFloat()
            canvas.drawRect(RectF(borderWidth / 2, borderWidth / 2, right, height - borderWidth / 2),
                    borderPaint)
        }
    }

    /**
     * Fills and outlines the live selection when both handles are visible, then fills each saved
     * Total without a border.
     */
    private inner class HighlightView(context: Context) : View(context) {

        private val fillPaint = Paint()
        private val strokePaint = Paint()
        private val strokeInset = 2

        init {

            fillPaint.apply {
                isAntiAlias = true
                // Alpha 102 of 255 makes the fill about 40% opaque over the thumbnails.
                color = setColorAlpha(context.resources.getColor(R.color.gingerbreadColorAccent), 102)
            }

            strokePaint.apply {
                isAntiAlias = true
                color = context.resources.getColor(R.color.gingerbreadColorAccent)
                strokeWidth = 6f
                style = Paint.Style.STROKE
            }
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            if (leftHandle.isVisible() && rightHandle.isVisible()) {
                val left = leftHandle.getFraction() * width
                val right = rightHandle.getFraction() * width
                val rect = RectF(left, 0f, right, height.toFloat())
                canvas.drawRect(rect, fillPaint)

                // The outline reaches strokeInset px past the fill on each side and is inset 3px
                // top and bottom.
                val borderRect = RectF(left - strokeInset, 3f, right + strokeInset, height.toFloat() - 3)
                canvas.drawRect(borderRect, strokePaint)
            }

            for (total in totals) {
                // Saved ranges are placed by time / totalPlayDuration * width.
                val left = total.totalSubtitle.getStartTime() / totalPlayDuration * width
                val right = total.totalSubtitle.getEndTime() / totalPlayDuration * width
                val rect = RectF(left, 0f, right, height.toFloat())
                canvas.drawRect(rect, fillPaint)
            }
        }
    }

    /**
     * Keeps a fraction and a pixel offset: the left handle's offset is never below 0, and the
     * right one's is shifted by its bitmap width and capped at the last thumbnail's edge.
     */
    private inner class HandleView(context: Context, resId: Int, handleType: Int) : View(context) {
        private val bitmapPaint = Paint()
        private val strokePaint = Paint()
        private val strokeWidth = 3.dpToPx()
        private val handleBitmap: Bitmap
        private val bitmapWidth: Int
        private val handleType: Int
        private var fraction: Float = 0.toFloat()
        private var pixelOffset: Float = 0.toFloat()

        init {
            bitmapPaint.apply {
                isAntiAlias = true
            }

            strokePaint.apply {
                isAntiAlias = true
                color = context.resources.getColor(R.color.gingerbreadColorAccent)
                strokeWidth = this@HandleView.strokeWidth
                style = Paint.Style.STROKE
            }
            this.handleType = handleType

            // Each handle decodes its bitmap once, when it is constructed.
            handleBitmap = BitmapFactory.decodeResource(resources, resId)
            bitmapWidth = handleBitmap.width
        }

        fun setFraction(fraction: Float) {
            // Calls are dropped while thumbs is empty, so fractions set before setVideoList are
            // lost.
            if (thumbs.isEmpty()) {
                return
            }

            this.fraction = fraction
            // Uses the highlight layer's width, so a handle lines up with the range that layer
            // draws.
            val pixels = fraction * highlightView.width
            if (handleType == leftHandleType) {
                pixelOffset = Math.max(0f, pixels)
            } else {
                val maxRight = thumbs[thumbCount - 1].rect.right.toFloat()
                // Example: highlight width 1000, fraction 0.5 and bitmap width 40 give 540; the
                // cap is maxRight + 40, for instance 990 + 40 = 1030.
                pixelOffset = Math.min(maxRight + bitmapWidth.toFloat(),
                        pixels + bitmapWidth.toFloat())
            }
            invalidate()
        }

        fun getFraction(): Float {
            return fraction
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            if (thumbs.isEmpty()) {
                return
            }

            Logger2.debug(HandleView::class.java, "before resize, width: " + handleBitmap.width +
                    ", height: " + handleBitmap.height)
            Logger2.debug(HandleView::class.java, "after resize, width: " + handleBitmap.width +
                    ", height: " + handleBitmap.height)

            if (handleType == leftHandleType) {
                // The left bitmap never starts closer than 5px to the left edge.
                val xPosition = Math.max(5f, pixelOffset)
                canvas.drawBitmap(handleBitmap, xPosition, 0f, bitmapPaint)
            } else {
                // The right bitmap's x is capped at this view's right coordinate within the frame.
                val xPosition = Math.min(right.toFloat(), pixelOffset)
                canvas.drawBitmap(handleBitmap, xPosition, 0f, bitmapPaint)
            }
        }

        fun getPixelOffset(): Float {
            return pixelOffset
        }
    }

    /**
     * Draws a rounded bar indicatorWidth wide at progress * width, kept inside the view.
     */
    private inner class ProgressIndicatorView(context: Context) : View(context) {
        private var progress = 0f
        private val paint = Paint()
        private val color: Int
        private val indicatorWidth = 6.dpToPxInt()

        init {
            color = ContextCompat.getColor(context, R.color.white)
            paint.color = color
        }

        fun setProgress4(progress: Float) {
            // The stored progress is always kept within 0..1.
            this.progress = android.support.v4.math.MathUtils.clamp(progress, 0f, 1f)
            invalidate()
        }

        fun getProgress(): Float {
            return progress
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            var left = progress * width
            var right = left + indicatorWidth
            // Example: width 1000, indicatorWidth 18 and progress 1 give 1000..1018, which is
            // moved back to 982..1000.
            if (right > width) {
                left = width.toFloat() - indicatorWidth
                right = width.toFloat()
            }
            if (left < 0) {
                left = 0f
                right = 0f + indicatorWidth
            }
            canvas.drawRoundRect(RectF(left, 0f, right, height.toFloat()), 10f, 10f, paint)
        }
    }

    /**
     * Receives seek and handle events of the timeline.
     */
    interface Delegate {

        /**
         * Called when range handle changed.
         */
        fun onHandleChanged(handleType: Int, start: Float)

        /**
         * Called when seek event starts. It is usually followed by [onSeek] and [onSeekEnd].
         */
        fun onSeekStart()

        /**
         * Called while the progress indicator is dragged.
         *
         * @param progress The current progress fraction.
         */
        fun onSeek(progress: Float)

        /**
         * Called when seek event ends.
         *
         * @param progress The current progress fraction.
         */
        fun onSeekEnd(progress: Float)
    }
}
