/*
 * Draws an editing timeline for video effects as a FrameLayout that stacks five child views: a
 * thumbnail strip, a color bar for effects, a progress cursor and two handles for one time effect.
 * setVideoList lays out thumbCount thumbnail slots from the video durations, and
 * updateThumbBitmaps fills them; the strip and touch handling do nothing until every slot exists.
 * Visual effects live in allMediaEffects with times on a 0..100 scale. Their non-overlapping
 * split, displayEffects, is drawn in display type 0, and display type 1 draws the time effect with
 * its handles. Touches move the cursor or the handles and report drags, seeks and effect changes
 * through the TimelineListener delegate.
 */
package com.iqiyi.pizza.effect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.annotation.ColorInt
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
import com.iqiyi.pizza.util.setColorAlpha
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.BitmapUtils2
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.VideoEditUtils
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

/**
 * 特效编辑的时间轴。
 */
@Suppress("LeakingThis")
open class EffectsTimelineView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Children are added in init in this order, and FrameLayout draws them in add order, so the
     * thumbnails lie at the bottom and the handles on top.
     */
    private val thumbStrip: ThumbStripView
    private val effectBar: EffectBarView
    private val progressCursor: ProgressCursorView
    private val leftHandle: HandleView
    private val rightHandle: HandleView
    /**
     * Each HandleView gets one of these ids so shared code can tell the two apart;
     * onHandleValueChanged writes the start time only for the left id.
     */
    private val leftHandleId = 0
    private val rightHandleId = 1
    private val initialRightHandleId = rightHandleId
    /**
     * In display type 0 the bar draws visual effects and the handles draw nothing; in type 1 the
     * bar draws the time effect.
     */
    private val defaultDisplayType = 0
    /**
     * Divisor that maps effect times to bar x positions; the default of 100 matches the 0..100
     * time scale, so a time of 50 lands at half the width.
     */
    protected var mDuration = 100F

    // -1: 无，0: 拖动进度游标，1: 拖动左开关，2: 拖动右开关
    @Volatile
    private var touchMode = -1
    /**
     * Number of thumbnail slots; the right edge of slot thumbCount - 1 is used everywhere as the
     * pixel length of the strip.
     */
    private val thumbCount = 11
    /**
     * Set in onMeasure; used both as slot size in layoutThumbs and as the crop size when a
     * thumbnail bitmap is drawn.
     */
    private var thumbWidth = 0
    private var thumbHeight = 0
    /**
     * Taken from the video list in setVideoList; it scales touch positions to seek positions and
     * sets the fixed time-effect length 1000 / totalPlayDuration * 100, e.g. 20000 gives 5 units.
     */
    private var totalPlayDuration: Double = 0.0
    /**
     * Both feed VideoEditUtils.isFrameIntervalReached to throttle onSeek while the cursor is
     * dragged; seekPosition is captured at ACTION_DOWN.
     */
    private var lastSeekTime = 0L
    private var seekPosition = 0L

    /**
     * When false, addEffect, appendEffects, setTimeEffect and updateLastEffectEnd return without
     * changing anything.
     */
    var editable = true

    /**
     * Non-overlapping split of allMediaEffects, recomputed after each change to the list and
     * passed to onEffectsChanged.
     */
    var displayEffects: List<VisualEffect> = emptyList()
        private set
    private var videoModels: List<VideoEditModel> = listOf()
    /**
     * Rebuilt by layoutThumbs; setThumbs stores this same list in the strip, so bitmaps written
     * into its items show on the next draw.
     */
    private val thumbs = mutableListOf<ThumbData>()
    private var displayType = defaultDisplayType
    /**
     * Effects in the order they were added; lastEffect is the final element, and findEffectAt
     * searches from the end so newer effects win where ranges overlap.
     */
    private val allMediaEffects = ArrayList<VisualEffect>(5)
    /**
     * True from addEffect until finishAddingEffect; meanwhile the bar re-splits allMediaEffects on
     * every draw and updateCurrentEffect reports no swaps.
     */
    private var addingEffect = false
    private var timeEffect: TimeEffect? = null
    private var delegate: TimelineListener? = null
    /**
     * Effect under the cursor as last reported through onEffectSwapped.
     */
    private var currentEffect: VisualEffect? = null
    /**
     * True while the time effect is named "倒带"; it mirrors the mapping from cursor position to
     * time and the x range of each drawn effect.
     */
    private var reversed = false

    /**
     * Null when no effect has been added.
     */
    val lastEffect: VisualEffect?
        get() = if (allMediaEffects.size == 0) null else allMediaEffects[allMediaEffects.size - 1]

    /**
     * Sum of the model durations, 0 for an empty list; layoutThumbs divides it by the view width
     * to get duration per pixel.
     */
    private val totalDuration: Long
        get() {
            var duration: Long = 0
            if (videoModels.isNotEmpty()) {
                for (model in videoModels) {
                    duration += model.duration
                }
            }
            return duration
        }

    /**
     * Returns the live list as a read-only view, so callers see later additions and removals.
     */
    val allMediaEffectData: List<VisualEffect>
        get() = allMediaEffects

    /**
     * 时间轴上的视频缩略图。
     */
    private inner class ThumbStripView(context: Context) : View(context) {

        private var thumbList: List<ThumbData> = mutableListOf()
        /**
         * Used as the border stroke width; the border is inset by half of it so the stroke stays
         * inside the view.
         */
        private val padding = 2.dpToPx()
        private val fillPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }

        private val borderPaint = Paint().apply {
            isAntiAlias = true
            color = AndroidUtils.getColor(context, R.color.white_transparent15)
            style = Paint.Style.STROKE
            strokeWidth = padding
        }

        fun setThumbs(thumbList: List<ThumbData>) {
            this.thumbList = thumbList
            invalidate()
        }

        /**
         * Crops each bitmap around its center to thumbWidth by thumbHeight and scales it into its
         * slot rectangle, then outlines the strip from its inset to the last slot's right edge.
         */
        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            if (thumbList.size < thumbCount) {
                return
            }
            for (data in thumbList) {
                val thumb = data.thumb ?: continue
                if (data.rect.width() > 0 && data.rect.height() > 0) {
                    // Center crop: a 200 px wide bitmap with thumbWidth 100 gives left 50 and
                    // right 150.
                    val left = (thumb.width - thumbWidth) / 2
                    val right = thumb.width - left
                    val top = (thumb.height - thumbHeight) / 2
                    val bottom = thumb.height - top
                    canvas.drawBitmap(thumb, Rect(left, top, right, bottom), data.rect, null)
                }
            }

            val right = thumbList[thumbCount - 1].rect.right.toFloat()
            canvas.drawRect(RectF(padding / 2, padding / 2, right, height - padding / 2), borderPaint)
        }
    }

    /**
     * 时间轴上的进度游标。
     */
    private inner class ProgressCursorView(context: Context) : View(context) {

        /**
         * Fraction of the view width, kept within 0..1 by setProgress3.
         */
        private var progress = 0f
        private val paint = Paint()
        private val cornerRadius = dpToPxInt(6)

        @ColorInt
        private val color: Int = ContextCompat.getColor(context, R.color.white)

        init {
            paint.color = color
        }

        fun getProgress() = progress

        /**
         * Clamps to 0..1, redraws, and then re-evaluates which effect is under the cursor, which
         * can fire onEffectSwapped.
         */
        fun setProgress3(value: Float) {
            progress = value
            if (progress < 0) {
                progress = 0f
            }
            if (progress >= 1) {
                progress = 1f
            }
            invalidate()

            updateCurrentEffect(value)
        }

        /**
         * Draws a cornerRadius-wide bar that starts at progress * width and is pushed back inside
         * the view; with width 600, radius 18 and progress 1 the bar spans 582..600.
         */
        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            val point = progress * width
            var left: Float
            var right: Float
            if (point + cornerRadius <= width) {
                left = point
                right = point + cornerRadius
            } else {
                left = width - cornerRadius.toFloat()
                right = width.toFloat()
            }
            if (left < 0) {
                left = 0F
                right = 0 + cornerRadius.toFloat()
            }
            val rect = RectF(left, 0F, right, height.toFloat())
            canvas.drawRoundRect(rect, 10F, 10F, paint)
        }
    }

    /**
     * 调节特效时间的左右开关。
     */
    private inner class HandleView (
            context: Context,
            resId: Int,
            private val toggleId: Int
    ) : View(context) {

        /**
         * Handle position as a fraction of the strip; the drawn x is ratio times the last slot's
         * right edge.
         */
        private var ratio = 0f
        private val paint = Paint().apply {
            isAntiAlias = true
        }

        /**
         * Each draw scales the handle bitmap to this width and the view height.
         */
        private val bitmapInset = DensityUtils.dpToPx(6)
        private var bitmap = BitmapFactory.decodeResource(resources, resId)

        /**
         * Converts a time on the mDuration scale to a ratio, e.g. 30 of 100 gives 0.3; it is
         * ignored in display type 0 or when there is no time effect.
         */
        fun setHandleOffset(timePosition: Int) {
            if (displayType == defaultDisplayType || timeEffect == null) {
                return
            }
            ratio = timePosition / mDuration
            invalidate()
        }

        /**
         * The left bitmap is drawn ending at the handle point and the right one starting at it, so
         * the pair frames the range; nothing is drawn in type 0, without a time effect, or for
         * "倒带".
         */
        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            bitmap = BitmapUtils2.scaleBitmap(bitmap, bitmapInset, height)
            if (displayType == defaultDisplayType || timeEffect == null || timeEffect?.name == "倒带") {
                return
            }
            val off = ratio * thumbs[thumbCount - 1].rect.right
            if (toggleId == leftHandleId) {
                canvas.drawBitmap(bitmap, off - bitmapInset, 0f, paint)
            } else {
                canvas.drawBitmap(bitmap, off, 0f, paint)
            }
        }

        fun getHandleRatio() = ratio

        /**
         * Stores the ratio, derives a time from it, the strip length and mDuration, and passes
         * that time to onHandleValueChanged, which uses it only for the left handle.
         */
        fun setHandleRatio(value: Float) {
            ratio = value
            val time = (ratio / thumbs[thumbCount - 1].rect.right * mDuration).toInt()
            onHandleValueChanged(time, toggleId)
            invalidate()
        }
    }

    /**
     * 贯穿整个时间轴的特效色条。
     */
    private inner class EffectBarView(context: Context) : View(context) {

        private val paint = Paint()

        /**
         * Maps each effect's start and end on the mDuration scale to x; with width 500, start 20
         * and end 40 the rectangle spans 100..200, or 300..400 when reversed.
         */
        private fun drawEffects(effects: List<VisualEffect>, canvas: Canvas, paint: Paint) {
            for (i in 0 until effects.size) {
                val effect = effects[i]
                val width = width
                var startX = width * (effect.startTime / mDuration)
                var endX = width * (effect.endTime / mDuration)
                paint.color = effect.color
                // Only the first item of the list gets the extra 4dp, capped at the view width.
                if (addingEffect && i == 0) {
                    // keep the effect being added at least 4dp wide
                    endX += DensityUtils.dpToPx(4)
                    if (endX > width) {
                        endX = width.toFloat()
                    }
                }
                // Mirrors the range around the view width so that reversed playback reads right to
                // left.
                if (reversed) {
                    val temp = startX
                    startX = width - endX
                    endX = width - temp
                }
                canvas.drawRect(startX, 0F, endX, height.toFloat(), paint)
            }
        }

        /**
         * The zero check avoids dividing by mDuration; while an effect is being added, type 0
         * rebuilds displayEffects from allMediaEffects each frame so the growing effect shows.
         */
        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            if (mDuration == 0F) {
                return
            }
            when (displayType) {
                0 -> if (!addingEffect) {
                    drawEffects(displayEffects, canvas, paint)
                } else {
                    displayEffects = VideoEditUtils.splitOverlappingEffects(allMediaEffects)
                    drawEffects(displayEffects, canvas, paint)
                }
                1 -> drawTimeEffect(timeEffect, canvas, paint)
            }
        }

        /**
         * 画出时间特效。
         */
        private fun drawTimeEffect(effect: TimeEffect?, canvas: Canvas, paint: Paint?) {
            // "无" draws nothing and "倒带" fills the whole strip; any other effect draws a
            // fixed-length block from startTime to calcTimeEffectEnd.
            effect ?: return
            val name = effect.name
            if (name == "无") {
                return
            }
            val right = thumbs[thumbCount - 1].rect.right
            paint?.color = effect.color

            // Rebuilt on every draw, with an opaque copy of the effect color so the outline stands
            // out from the fill.
            val borderPaint = Paint().apply {
                isAntiAlias = true
                color = setColorAlpha(effect.color, 255)
                style = Paint.Style.STROKE
                strokeWidth = dpToPxInt(3).toFloat()
            }
            if (name == "倒带") {
                val rect = RectF(0F, 0F, right.toFloat(), height.toFloat())
                canvas.drawRect(rect, paint!!)
                canvas.drawRect(rect, borderPaint)
            } else {
                // 末端多出 4dp 的可见长度
                val startX = right * (effect.startTime / mDuration)
                // With strip right 550, start 40 and end 45 the block spans 220..247.5, plus 4dp
                // capped at 550.
                var endX = right * (calcTimeEffectEnd(effect) / mDuration) + DensityUtils.dpToPx(4)
                if (endX > right) {
                    endX = right.toFloat()
                }
                canvas.drawRect(startX, 0F, endX, height.toFloat(), paint!!)
                canvas.drawRect(startX, 0F, endX, height.toFloat(), borderPaint)
            }
        }
    }

    /**
     * 界面交互代理。
     */
    interface TimelineListener {
        /**
         * Called on ACTION_DOWN when the touch is treated as a cursor drag.
         */
        fun onDragStart()
        /**
         * Called during a cursor drag with the clamped ratio, only when the frame-interval check
         * passes.
         */
        fun onSeek(progress: Float)
        /**
         * Called when a handle drag ends and after setTimeEffect places the handles.
         */
        fun onDragEnd()
        /**
         * Receives the previous and new effect under the cursor; either can be null.
         */
        fun onEffectSwapped(oldEffect: VisualEffect?, newEffect: VisualEffect?)
        fun onEffectCountChanged(count: Int)
        fun onEffectsChanged(effects: List<VisualEffect>)
        /**
         * Called on ACTION_UP of a cursor drag with the cursor's clamped progress.
         */
        fun onPlaybackProgress(progress: Float)
    }


    /**
     * The cursor uses 2dp margins where the other children use 4dp, so it reaches 2dp past the
     * strip at top and bottom; both handles start hidden and the left one disabled.
     */
    init {
        // thumb strip
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = dpToPxInt(4)
            bottomMargin = dpToPxInt(4)
        }
        thumbStrip = ThumbStripView(context).apply {
            layoutParams = params
        }
        addView(thumbStrip)

        // effect bar
        val params1 = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = dpToPxInt(4)
            bottomMargin = dpToPxInt(4)
        }
        effectBar = EffectBarView(context).apply {
            layoutParams = params1
        }
        addView(effectBar)

        // progress cursor
        val params2 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = dpToPxInt(2)
            bottomMargin = dpToPxInt(2)
        }
        progressCursor = ProgressCursorView(context).apply {
            layoutParams = params2
        }
        addView(progressCursor)

        // left handle
        val params3 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = dpToPxInt(4)
            bottomMargin = dpToPxInt(4)
        }
        leftHandle = HandleView(context, R.mipmap.ic_effect_toggle_left, leftHandleId).apply {
            layoutParams = params3
            isEnabled = false
            setVisibleOrInvisible(this, false)
        }
        addView(leftHandle)

        // right handle
        val params4 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = dpToPxInt(4)
            bottomMargin = dpToPxInt(4)
        }
        rightHandle = HandleView(context, R.mipmap.ic_effect_toggle_right, rightHandleId).apply {
            layoutParams = params4
            isEnabled = true
            setVisibleOrInvisible(this, false)
        }
        addView(rightHandle)
    }

    /**
     * 根据当前时间轴上 progressCursor 的位置更新当前的 currentEffect。
     */
    private fun updateCurrentEffect(ratio: Float) {
        // Turns the ratio into a 0..100 time and mirrors it when reversed, e.g. 0.3 gives 30, or
        // 70 when reversed.
        val accurateTime: Int = if (!reversed) (ratio * 100).toInt() else 100 - (ratio * 100).toInt()
        val effect = findEffectAt(accurateTime)
        if (!addingEffect && effect != currentEffect) {
            delegate?.onEffectSwapped(currentEffect, effect)
            currentEffect = effect
        }
    }

    /**
     * Same mapping as updateCurrentEffect, based on the cursor's clamped progress.
     */
    fun getCurrentTime(): Int {
        return if (!reversed) (progressCursor.getProgress() * 100).toInt() else 100 - (progressCursor.getProgress() * 100).toInt()
    }

    fun setDelegate(delegate: TimelineListener) {
        this.delegate = delegate
    }

    /**
     * Integer math: width 1100 px with 4dp of 8 px gives thumbWidth 1092 / 11 = 99.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        thumbHeight = MeasureSpec.getSize(heightMeasureSpec) - dpToPxInt(12)
        thumbWidth = (MeasureSpec.getSize(widthMeasureSpec) - dpToPxInt(4)) / thumbCount
    }

    /**
     * 根据视频列表计算出总时长及缩略图的位置。
     */
    fun setVideoList(videoList: List<VideoEditModel>) {
        this.videoModels = videoList.copyList()
        // Layout needs a measured, non-zero width, because layoutThumbs divides totalDuration by
        // width; setThumbs then hands the rebuilt list to the strip.
        this.totalPlayDuration = this.videoModels.getTotalPlayDuration().toDouble()
        layoutThumbs()
        thumbStrip.setThumbs(thumbs)
    }

    /**
     * 对时间轴上的缩略图进行布局。
     */
    private fun layoutThumbs() {
        // Places the slots side by side from 2dp in and picks, for each slot, a video model and a
        // time within it. Each slot adds thumbWidth * (totalDuration / width) to thumbTime; once
        // that passes the current model's duration, the surplus carries into the next model.
        // Example: durations 3000 and 5000, width 800 and thumbWidth 72 give a step of 720; slot 5
        // reaches 3600, so it uses model 1 at 600.
        thumbs.clear()
        var duration: Long = 0
        var thumbIndex = 0
        if (videoModels.isNotEmpty()) {
            var itemWidth: Int
            itemWidth = width
            val itemHeight = height
            Logger2.debug(EffectsTimelineView::class.java, "CoverLine width: $itemWidth, height: $itemHeight")
            val unitDuration = totalDuration / width
            val thumbWidth = thumbWidth
            duration = videoModels[0].duration
            var thumbTime: Long = 0
            for (i in 0 until thumbCount) {
                var thumbItem = videoModels[thumbIndex]
                if (thumbTime > duration) {
                    thumbTime -= duration
                    thumbIndex++
                    thumbItem = videoModels[thumbIndex]
                    duration = thumbItem.duration
                }
                val thumbPath = thumbItem.path
                Logger2.debug(EffectsTimelineView::class.java, "Thumb path: $thumbPath, time: $thumbTime, curDuration")
                val rect = Rect()
                rect.top = dpToPxInt(2)
                rect.bottom = thumbHeight + dpToPxInt(2)
                rect.left = i * thumbWidth + dpToPxInt(2)
                rect.right = (i + 1) * thumbWidth + dpToPxInt(2)
                Logger2.debug(EffectsTimelineView::class.java, "rect top: ${rect.top}, bottom: ${rect.bottom}, left: ${rect.left}, right: ${rect.right}")
                val thumb = ThumbData()
                thumb.model = thumbItem
                // The slot time is stored multiplied by 1000.
                thumb.time = thumbTime * 1000
                thumb.rect = rect
                thumb.width = thumbWidth
                thumb.height = thumbHeight
                thumbs.add(thumb)
                thumbTime += (thumbWidth.toFloat() * unitDuration).toLong()
            }
        }
    }

    private fun invalidateEffectBar() {
        // postInvalidate lets this be called from threads other than the UI thread.
        this.effectBar.postInvalidate()
    }

    /**
     * 将所有特效的时间区间反转，并重新计算出不重叠的 displayEffects。
     */
    private fun refreshDisplayEffects() {
        // Mirrors each effect in place on the 0..100 scale, e.g. 20..40 becomes 60..80; it runs
        // only when the reversed state flips, so two flips restore the original times.
        for (effect in allMediaEffects) {
            val lastStart = 100 - effect.startTime
            effect.startTime = 100 - effect.endTime
            effect.endTime = lastStart
        }
        displayEffects = VideoEditUtils.splitOverlappingEffects(allMediaEffects)
        delegate?.onEffectsChanged(displayEffects)
    }

    /**
     * Moves the cursor to the removed effect's start, mirrored when reversed, before removal;
     * after re-splitting and notifying, it re-checks the effect under the cursor so that
     * currentEffect no longer points at the removed one.
     */
    fun removeLastEffect() {
        if (allMediaEffects.isEmpty()) {
            return
        }
        val lastEffect = lastEffect!!
        val lastStart = lastEffect.startTime
        if (!reversed) {
            progressCursor.setProgress3(lastStart.toFloat() / 100F)
        } else {
            progressCursor.setProgress3(1.0f - lastStart.toFloat() / 100F)
        }
        allMediaEffects.remove(lastEffect)
        displayEffects = VideoEditUtils.splitOverlappingEffects(allMediaEffects)
        delegate?.onEffectsChanged(displayEffects)
        delegate?.onEffectCountChanged(allMediaEffects.size)
        invalidateEffectBar()
        updateCurrentEffect(progressCursor.getProgress())
    }

    /**
     * Clearing the flag makes the bar draw the stored split again and lets effect swaps be
     * reported.
     */
    fun finishAddingEffect() {
        addingEffect = false
        displayEffects = VideoEditUtils.splitOverlappingEffects(allMediaEffects)
        delegate?.onEffectsChanged(displayEffects)
        invalidateEffectBar()
    }

    /**
     * Existing effects are mirrored only when the reversal state changes; "无" and "倒带" only
     * trigger a redraw, while other effects also get their handles placed and an onDragEnd.
     */
    fun setTimeEffect(timeEffect: TimeEffect?) {
        if (!editable) {
            return
        }

        timeEffect ?: return

        this.timeEffect = timeEffect

        if ((timeEffect.name == "倒带") != reversed) {
            refreshDisplayEffects()
        }
        reversed = timeEffect.name == "倒带"
        invalidateEffectBar()
        if (timeEffect.name == "无" || timeEffect.name == "倒带") {
           return
        }

        // Pulls the start back so the block ends at 100; with length 5 a start of 97 becomes 95.
        if (calcTimeEffectEnd(timeEffect) >= 100) {
            timeEffect.startTime = 100 - (1000f / totalPlayDuration * 100).toInt()
        }
        leftHandle.setHandleOffset(timeEffect.startTime)
        rightHandle.setHandleOffset(calcTimeEffectEnd(timeEffect))

        delegate?.onDragEnd()
    }

    /**
     * Leaves reversed and the effect times as they are, so a mirrored layout stays mirrored.
     */
    fun clearTimeEffect() {
        timeEffect = null
        invalidateEffectBar()
    }

    fun updateThumbBitmaps(bitmaps: List<Bitmap?>) {
        thumbs.forEachIndexed { index, data ->
            if (index < bitmaps.size) {
                // Bitmaps are matched to thumbs by index. Surplus bitmaps are ignored, and thumbs
                // without a bitmap (or with a null one) keep their old one.
                data.thumb = bitmaps[index] ?: data.thumb
            }
        }
        // Passes the same list again so the strip redraws with the new bitmaps.
        thumbStrip.setThumbs(thumbs)
    }

    /**
     * The split is not recomputed here; the bar rebuilds it on each draw until finishAddingEffect,
     * and updateLastEffectEnd can grow the effect in between.
     */
    fun addEffect(effectModel: VisualEffect) {
        if (!editable) {
            return
        }
        allMediaEffects.add(effectModel)
        delegate?.onEffectCountChanged(allMediaEffects.size)
        addingEffect = true
        invalidateEffectBar()
    }

    /**
     * Bulk add that updates the split and fires both count and list callbacks at once.
     */
    private fun appendEffects(effects: List<VisualEffect>) {
        if (!editable) {
            return
        }
        allMediaEffects.addAll(effects)
        displayEffects = VideoEditUtils.splitOverlappingEffects(allMediaEffects)
        delegate?.onEffectCountChanged(allMediaEffects.size)
        delegate?.onEffectsChanged(displayEffects)
        invalidateEffectBar()
    }

    /**
     * reversed is set before the cursor resets to the start (0, or 1 when reversed) and before
     * setTimeEffect runs; that call then sees no change in reversal, so the appended effects are
     * taken as already oriented and are not mirrored.
     */
    fun applyEffects(effects: List<VisualEffect>, timeEffect: TimeEffect?) {
        timeEffect?.let {
            reversed = timeEffect.name == "倒带"
        }
        if (!reversed) {
            progressCursor.setProgress3(0.0f)
        } else {
            progressCursor.setProgress3(1.0f)
        }
        appendEffects(effects)
        setTimeEffect(timeEffect)

    }

    /**
     * Only extends the last effect: a value below its current end is ignored, and the value is
     * truncated, e.g. 42.7 gives 42.
     */
    fun updateLastEffectEnd(end: Float) {
        if (!editable) {
            return
        }
        val effect = lastEffect
        if (effect == null || end < effect.endTime) {
            return
        }
        effect.endTime = end.toInt()
        invalidateEffectBar()
    }

    /**
     * Range test includes both ends; returns the newest matching effect, or null when none covers
     * the time.
     */
    private fun findEffectAt(time: Int): VisualEffect? {
        for (i in allMediaEffects.size - 1 downTo 0) {
            val effect = allMediaEffects[i]
            if (time in effect.startTime..effect.endTime) {
                return effect
            }
        }
        return null
    }

    /**
     * 当时间特效区域发生变化时调用。
     * @param value 时间位置，只有左开关会更新开始时间。
     */
    private fun onHandleValueChanged(value: Int, toggle: Int) {
        // The right handle writes nothing because the time-effect end is always derived from the
        // start; both handles still redraw the bar.
        if (toggle == leftHandleId) {
            timeEffect?.startTime = value
        }
        invalidateEffectBar()
    }

    @Suppress("NAME_SHADOWING")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (thumbs.size < thumbCount) {
            return true
        }
        // This local value is the right edge of the last thumb in pixels, used as the strip
        // length.
        val thumbWidth = thumbs[thumbCount - 1].rect.right
        val timePerView: Float = totalPlayDuration.toFloat()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                seekPosition = ((event.x / width).toDouble() * totalPlayDuration).toLong()
                val pos = progressCursor.getProgress()
                // Hit areas span 10dp on each side of the cursor and handles; only x is tested.
                // The cursor is checked first, so it wins where the areas overlap.
                val pressedTouchArea = DensityUtils.dpToPx(10)
                val progressPos = pos * thumbWidth
                val leftPos = leftHandle.getHandleRatio() * thumbWidth
                val rightPos = rightHandle.getHandleRatio() * thumbWidth
                val cursorTouchRect = RectF(progressPos - pressedTouchArea, 0f, progressPos + pressedTouchArea, 0f)
                val leftTouchRect = RectF(leftPos - pressedTouchArea, 0f, leftPos + pressedTouchArea, 0f)
                val rightTouchRect = RectF(rightPos - pressedTouchArea, 0f, rightPos + pressedTouchArea, 0f)
                touchMode = when {
                    event.x in cursorTouchRect.left..cursorTouchRect.right -> 0
                    event.x in leftTouchRect.left..leftTouchRect.right -> 1
                    event.x in rightTouchRect.left..rightTouchRect.right -> 2
                    else -> 1
                }
                // Without visible handles, any touch drags the cursor.
                if (displayType == defaultDisplayType || timeEffect == null || timeEffect?.name == "倒带") {
                    touchMode = 0
                }
                if (touchMode == 0) {
                    delegate?.onDragStart()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when (touchMode) {
                    0 -> {
                        // Ratio comes from the view width and is clamped, so a drag past either
                        // end pins the cursor.
                        val ratio = (event.x / width).coerceIn(0f, 1f)
                        setProgress(ratio)
                        val pos: Long = (timePerView * ratio).toLong()
                        if (VideoEditUtils.isFrameIntervalReached(seekPosition, pos, lastSeekTime, System.currentTimeMillis())) {
                            lastSeekTime = System.currentTimeMillis()
                            delegate?.onSeek(ratio)
                        }
                    }
                    // The range keeps a fixed width, offset = 1000 / timePerView, with the left
                    // edge following the finger. With 20000 the offset is 0.05; a finger at 0.98
                    // gives right 1.03, so the pair clamps to 0.95 and 1 and the start becomes 95.
                    1 -> {
                        val offset = 1000 / timePerView
                        var leftRatio = event.x / thumbWidth
                        var rightRatio = leftRatio + offset
                        if (leftRatio < 0) {
                            leftRatio = 0F
                            rightRatio = offset
                        }
                        if (rightRatio > 1) {
                            leftRatio = 1 - offset
                            rightRatio = 1F
                        }
                        leftHandle.setHandleRatio(leftRatio)
                        rightHandle.setHandleRatio(rightRatio)
                        onHandleValueChanged((leftRatio * 100).toInt(), leftHandleId)
                    }
                    // Same as mode 1, but the finger drives the right edge and the left edge
                    // trails it by the offset.
                    2 -> {
                        val offset = 1000 / timePerView
                        var rightRatio = event.x / thumbWidth
                        var leftRatio = rightRatio - offset
                        if (leftRatio < 0) {
                            leftRatio = 0F
                            rightRatio = offset
                        }
                        if (rightRatio > 1) {
                            leftRatio = 1 - offset
                            rightRatio = 1F
                        }
                        leftHandle.setHandleRatio(leftRatio)
                        rightHandle.setHandleRatio(rightRatio)
                        onHandleValueChanged((leftRatio * 100).toInt(), leftHandleId)
                    }
                }
            }
            // Cursor drags report the final progress and handle drags report onDragEnd; the mode
            // then resets to -1.
            MotionEvent.ACTION_UP -> {
                when (touchMode) {
                    0 -> {
                        delegate?.onPlaybackProgress(progressCursor.getProgress())
                    }
                    1 -> {
                        delegate?.onDragEnd()
                    }
                    2 -> {
                        delegate?.onDragEnd()
                    }
                }
                touchMode = -1
            }
        }
        return true
    }

    /**
     * 获取时间特效段的末端。
     */
    private fun calcTimeEffectEnd(effect: TimeEffect): Int = effect.startTime + (1000F / totalPlayDuration * 100).toInt()

    /**
     * Stores the type and redraws; handle offsets are refreshed only when a time effect exists,
     * and setHandleOffset leaves them unchanged in type 0.
     */
    @Suppress("NAME_SHADOWING")
    fun setDisplayType(displayType: Int) {
        this.displayType = displayType
        effectBar.invalidate()
        timeEffect?.let {
            leftHandle.setHandleOffset(it.startTime)
            rightHandle.setHandleOffset(calcTimeEffectEnd(it))
        }
        leftHandle.invalidate()
        rightHandle.invalidate()
    }

    /**
     * Goes through setProgress3, so clamping and current-effect reporting apply, but no onSeek is
     * sent.
     */
    fun setProgress(value: Float) {
        progressCursor.setProgress3(value)
    }

}
