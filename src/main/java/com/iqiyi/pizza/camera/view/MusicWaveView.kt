/*
 * Draws a music waveform strip. The white wave bitmap is tiled across the full width, then the
 * orange wave is drawn over the pixel span from startOffset to endOffset to mark the selected
 * part. Tiles sit at multiples of the bitmap width, so the orange span is split into a partial
 * first tile, whole middle tiles and a partial last tile. Each piece takes its source from the
 * same x position inside the bitmap, so both layers line up. setOffsets stores a new span and
 * requests a redraw.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.iqiyi.pizza.R

/**
 * 音乐波形View
 */
class MusicWaveView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    /**
     * 开始偏移量
     */
    private var startOffset = 50

    /**
     * 结束偏移量
     */
    private var endOffset = 100

    /**
     * 初始默认波段图
     */
    private var whiteWave: Bitmap? = null

    /**
     * UI缓存
     */
    private val sourceRect = Rect()

    private val destRect = Rect()

    private val leftSourceRect = Rect()

    private val leftDestRect = Rect()

    private val singleSourceRect = Rect()

    private val singleDestRect = Rect()

    /**
     * 选择之后橙色波段图
     */
    private var orangeWave: Bitmap? = null

    init {
        // Both bitmaps are decoded once here and reused on every draw.
        whiteWave = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_camera_music_wave_white)
        orangeWave = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_camera_music_wave_orange)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val defaultPaint = Paint().apply {
            isAntiAlias = true
        }

        val selectedPaint = Paint().apply {
            isAntiAlias = true
        }

        whiteWave?.let {
            val tiles = tileCount(it)
            for (i in 0 until tiles) {
                canvas.drawBitmap(it, (it.width * i).toFloat(), 0f, defaultPaint)
            }
        }

        orangeWave?.let {
            // These are the tile indexes of the two span ends. With a bitmap width of 40 and
            // offsets 50 and 100, start is 1 and end is 2, so the span crosses one tile edge.
            val start = startOffset / it.width
            val end = endOffset / it.width
            if (end - start >= 1) {
                // In that example the first piece copies bitmap x 10..40 to view x 50..80, the
                // loop draws nothing, and the tail copies 0..20 to 80..100.
                sourceRect.set(startOffset % it.width, 0, it.width, height)
                destRect.set(startOffset, 0, it.width * (start + 1), height)
                canvas.drawBitmap(it, sourceRect, destRect, selectedPaint)
                for (i in (start + 1) until end) {
                    canvas.drawBitmap(it, (it.width * i).toFloat(), 0f, selectedPaint)
                }
                leftSourceRect.set(0, 0, endOffset % it.width, height)
                leftDestRect.set(it.width * end, 0, endOffset, height)
                canvas.drawBitmap(it, leftSourceRect, leftDestRect, selectedPaint)
            } else if (end == start) {
                singleSourceRect.set(startOffset % it.width, 0, endOffset % it.width, height)
                singleDestRect.set(startOffset, 0, endOffset, height)
                canvas.drawBitmap(it, singleSourceRect, singleDestRect, selectedPaint)
            }
        }
    }

    /**
     * 设置波形偏移量
     */
    fun setOffsets(start: Int, end: Int) {
        // Offsets are x positions in view pixels, and invalidate schedules a draw that uses them.
        startOffset = start
        endOffset = end
        invalidate()
    }

    /**
     * 计算铺满宽度所需的波段[Bitmap]数量
     */
    private fun tileCount(bitmap: Bitmap): Int {
        // This is ceiling division: a width of 100 with a 40-pixel bitmap gives 3 tiles, and the
        // last one runs past the view edge.
        return (width + bitmap.width - 1) / bitmap.width
    }
}
