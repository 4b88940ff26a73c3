/*
 * Draws a video trim bar and turns touches into trim-range and seek updates. setVideoData must run
 * first: it computes the minimum gap between the handles and adds the inner TrimBarView, and until
 * then every setter does nothing. TrimBarView keeps the start, end and seek positions on a 0–100
 * scale and maps them to pixels between horizontal paddings for drawing. On a press it picks a
 * handle by hit-testing the rectangles from the last draw. controlListener receives onTouchStart
 * on press, onRangeDragging and onSeekChanged while moving, and onRangeDragEnd and onTouchEnd on
 * release.
 */
package com.iqiyi.pizza.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPx
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.TimeUnit

class VideoCutLayout : FrameLayout {
    private val startBarBitmap = BitmapFactory.decodeResource(resources, R.mipmap.choose_bar_left)
    private val endBarBitmap = BitmapFactory.decodeResource(resources, R.mipmap.choose_bar_right)
    /**
     * Minimum gap kept between start and end, as a percentage of the timeline. It stays zero until
     * setVideoData runs.
     */
    private var percentPerSecond: Float = 0f
    private var draggable = false
    private var trimBarView: TrimBarView? = null
    var controlListener: TrimControlListener? = null

    var scrollDistance = 0

    /**
     * Read only inside setVideoData, so changing it later has no effect until the next call.
     */
    var minVideoSecond = 3L

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    /**
     * 初始化，不是幂等方法
     * 重新初始化需要移除原有View，然后再recreate
     * @param videoList 所有片段
     *             [minVideoSecond] 剪切后片段时长最小值，单位：秒
     * @param isDraggable 为true时允许拖动
     */
    fun setVideoData(videoList: List<VideoEditModel>, isDraggable: Boolean) {
        val totalDuration = videoList.getTotalPlayDuration().toFloat()
        // The duration is clamped to 3–60 seconds before dividing. For example, 30000 ms gives
        // 3000·100/30000 = 10 percent. Any total under 3000 ms gives 100, so neither handle can
        // then move.
        percentPerSecond = TimeUnit.SECONDS.toMillis(minVideoSecond) * 100f / totalDuration.coerceIn(3000f, 60000f)
        draggable = isDraggable
        // The view copies draggable at construction, so later calls do not change existing views.
        trimBarView = TrimBarView(context, draggable)

        this.addView(trimBarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Positions are clamped to 0–100 and ignored while trimBarView is null.
     */
    fun setStartBarPos(position: Float) {
        trimBarView?.updateStartPos(position.coerceIn(0f, 100f))
    }

    fun setEndBarPos(position: Float) {
        trimBarView?.updateEndPos(position.coerceIn(0f, 100f))
    }

    /**
     * progress is relative to the trimmed range, not the whole timeline; see moveSeek.
     */
    fun setSeekProgress(progress: Float) {
        trimBarView?.moveSeek(progress)
    }

    private inner class TrimBarView(context: Context, private val draggable: Boolean) : View(context) {
        /**
         * Handle grabbed by the current press: one of the HANDLE_ constants, or null when nothing
         * was hit.
         */
        private var selectedHandle: Int? = null
        private var touchDownX = 0f
        private var dragging = false

        private var startPos = 0f
        private var endPos = 100f

        /**
         * Seek position on the same 0–100 timeline scale as startPos and endPos.
         */
        private var seekPos = 2f

        /**
         * hitRect is reused scratch space. The other rects hold the bounds from the last onDraw,
         * so hit tests match what is on screen.
         */
        private val hitRect = RectF()
        private val startBarRect = RectF()
        private val endBarRect = RectF()
        private val seekBarRect = RectF()
        private val bitmapSrcRect = Rect()

        private val horizontalPadding = 19.dpToPxInt()
        private val seekBarWidth = 7.dpToPxInt()

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = AndroidUtils.getColor(context, R.color.gingerbreadColorAccent)
            strokeWidth = 2.5.dpToPxInt().toFloat()
        }

        /**
         * Maps 0–100 to pixels between the paddings. With width 400 and padding 20, position 50
         * maps to 50/100·360+20 = 200.
         */
        private fun positionToX(position: Float): Float =
                position / 100 * (width - horizontalPadding * 2) + horizontalPadding

        fun setStartPos(position: Float) {
            startPos = position
            invalidate()
        }

        fun setEndPos(position: Float) {
            endPos = position
            invalidate()
        }

        fun setSeekPos(position: Float) {
            seekPos = position
            invalidate()
        }

        fun updateStartPos(position: Float) {
            setStartPos(position)
        }

        fun updateEndPos(position: Float) {
            setEndPos(position)
        }

        fun moveSeek(progress: Float) {
            // With start 20, end 80 and progress 50, the result is 60·50/100+20 = 50.
            val newPosition = (endPos - startPos) * progress / 100 + startPos
            setSeekPos(newPosition)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            val startPosX = positionToX(startPos)
            // The start handle is drawn left of its position, with its right edge on the position,
            // and the range lines begin at that edge.
            val startLeft = startPosX - horizontalPadding
            val startRight = startLeft + horizontalPadding
            startBarRect.set(startLeft, 5.5.dpToPx(), startRight, height - 2.dpToPx())
            bitmapSrcRect.set(0, 0, startBarBitmap.width, startBarBitmap.height)
            canvas.drawBitmap(startBarBitmap, bitmapSrcRect, startBarRect, paint)

            // The end handle begins 1dp left of its position and extends right by the padding
            // width.
            val endPosX = positionToX(endPos) - 1.dpToPx()
            val endRight = endPosX + horizontalPadding
            endBarRect.set(endPosX, 5.5.dpToPx(), endRight, height - 2.dpToPx())
            bitmapSrcRect.set(0, 0, endBarBitmap.width, endBarBitmap.height)
            canvas.drawBitmap(endBarBitmap, bitmapSrcRect, endBarRect, paint)

            // The colour is reset on every draw because the seek colour set below would otherwise
            // carry into the next frame's lines.
            paint.color = AndroidUtils.getColor(context, R.color.gingerbreadColorAccent)
            canvas.drawLine(startRight, 6.5.dpToPx(), endPosX, 6.5.dpToPx(), paint)
            canvas.drawLine(startRight, height - 3.dpToPx(), endPosX, height - 3.dpToPx(), paint)

            paint.color = AndroidUtils.getColor(context, R.color.colorSeekBar)

            // The seek bar is centred on its position, spans the full height and has rounded ends.
            val seekLeft = positionToX(seekPos) - seekBarWidth / 2
            seekBarRect.set(seekLeft, 0f, seekLeft + seekBarWidth, height.toFloat())
            canvas.drawRoundRect(seekBarRect, 50f, 50f, paint)

        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Seek is tested first, so it wins where it overlaps a trim handle. A press
                    // that hits nothing becomes a drag only when draggable is set.
                    selectedHandle = when {
                        hitTest(seekBarRect, event.x, event.y) -> HANDLE_SEEK
                        hitTest(startBarRect, event.x, event.y) -> HANDLE_START
                        hitTest(endBarRect, event.x, event.y) -> HANDLE_END
                        draggable -> {
                            touchDownX = event.x
                            HANDLE_DRAG
                        }
                        else -> null
                    }

                    // Returning false for a drag press leaves the gesture to the parent, and
                    // Android then sends this view no further events of it. Any other press,
                    // including a miss, is claimed and reported through onTouchStart.
                    if (selectedHandle == null || selectedHandle != HANDLE_DRAG) {
                        controlListener?.onTouchStart()
                    } else {
                        super.onTouchEvent(event)
                        return false
                    }

                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    when (selectedHandle) {
                        HANDLE_START -> {
                            val newPos = ((event.x + horizontalPadding - 37.dpToPxInt()) / (width - horizontalPadding * 2) * 100).coerceIn(0f, 100f)
                            logMessage("onTouchEvent, selectedId: $selectedHandle, x: ${event.x}, position: $newPos, startPos: $startPos, endPos: $endPos")

                            // Start must stay below end minus the gap. With end 80 and gap 10,
                            // only values under 70 are accepted. A rejected move leaves every
                            // position unchanged.
                            if (newPos < endPos - percentPerSecond && newPos >= 0) {
                                setStartPos(newPos)
                                dragging = true
                                controlListener?.onRangeDragging(startPos, endPos)
                                // Seek is pulled forward so it never lies before the new start.
                                if (seekPos < startPos) {
                                    setSeekPos(startPos)
                                }
                                controlListener?.onSeekChanged(seekPos)
                            } else {
                                return false
                            }
                        }
                        HANDLE_END -> {
                            val newPos = ((event.x - 37.dpToPxInt()) / (width - horizontalPadding * 2) * 100).coerceIn(0f, 100f)
                            logMessage("onTouchEvent, selectedId: $selectedHandle, x: ${event.x}, position: $newPos, startPos: $startPos, endPos: $endPos")

                            // End must stay more than the gap above start. onSeekChanged then
                            // reports startPos, not seekPos.
                            if (newPos > startPos + percentPerSecond && newPos <= 100) {
                                setEndPos(newPos)
                                dragging = true
                                controlListener?.onRangeDragging(startPos, endPos)
                                controlListener?.onSeekChanged(startPos)
                            } else {
                                return false
                            }
                        }
                        HANDLE_SEEK -> {
                            val newPos = ((event.x - 37.dpToPxInt()) / (width - horizontalPadding * 2) * 100).coerceIn(0f, 100f)
                            logMessage("onTouchEvent, selectedId: $selectedHandle, x: ${event.x}, position: $newPos, startPos: $startPos, endPos: $endPos")

                            // Seek moves only strictly inside the trimmed range.
                            if (newPos < endPos && newPos > startPos) {
                                setSeekPos(newPos)
                                controlListener?.onSeekChanged(seekPos)
                                dragging = true
                            } else {
                                return false
                            }
                        }
                        HANDLE_DRAG -> {
                            super.onTouchEvent(event)
                            touchDownX = event.x
                            return false
                        }
                        else -> {
                            return false
                        }
                    }

                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    when (selectedHandle) {
                        // After a start, end or drag handle has moved, the callbacks run in the
                        // order onRangeDragEnd then onTouchEnd and the method returns early.
                        // selectedHandle stays set until the next press replaces it.
                        HANDLE_START, HANDLE_END, HANDLE_DRAG -> {
                            if (dragging) {
                                controlListener?.onRangeDragEnd(startPos, endPos)
                                dragging = false
                                controlListener?.onTouchEnd()
                                return true
                            }
                        }
                    }
                    // Every other release reports onTouchEnd and clears the handle.
                    controlListener?.onTouchEnd()
                    selectedHandle = null

                    super.onTouchEvent(event)
                }
            }

            return false
        }

        private fun hitTest(testRect: RectF, x: Float, y: Float): Boolean {
            // The hit area grows by 10dp on every side, so the thin handles are easier to grab.
            val hitPadding = 10.dpToPxInt().toFloat()
            hitRect.set(testRect.left- hitPadding, testRect.top - hitPadding, testRect.right + hitPadding, testRect.bottom + hitPadding)

            return hitRect.contains(x, y)
        }
    }

    private fun logMessage(msg: String) {
        Logger2.debug(VideoCutLayout::class.java,msg)
    }

    /**
     * Positions passed here use the same 0–100 timeline scale as the setters.
     */
    interface TrimControlListener {
        fun onTouchStart()
        fun onRangeDragging(startPos: Float, endPos: Float)
        fun onRangeDragEnd(startPos: Float, endPos: Float)
        fun onSeekChanged(position: Float)
        fun onTouchEnd()
    }

    /**
     * Identifiers stored in selectedHandle to tell which handle a press grabbed.
     */
    companion object {
        private const val HANDLE_START = 1
        private const val HANDLE_END = 2
        private const val HANDLE_SEEK = 3
        private const val HANDLE_DRAG = 4
    }
}
