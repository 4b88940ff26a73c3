/*
 * Redraws a video frame at a size chosen by fitVideoViewSize from the frame's own dimensions,
 * ignoring the requested output size. The disk cache key is tied to the screen size.
 */
package com.iqiyi.pizza.player.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.ext.fitVideoViewSize
import com.iqiyi.pizza.ext.screenSize
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

class VideoThumbTransform : BitmapTransformation() {

    companion object {
        private val cacheKeyBytes = "com.iqiyi.pizza.transformations.VideoThumb".toByteArray(Charset.forName("UTF-8"))

        private val screenSize: Point = AppContext.screenSize()
    }

    /**
     * The key is the fixed name followed by eight big-endian bytes, width then height. For a 1080
     * by 1920 screen these are the ints 1080 and 1920. screenSize is read once, when the companion
     * loads.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        messageDigest.update(ByteBuffer.allocate(8)
                .putInt(screenSize.x)
                .putInt(screenSize.y)
                .array())
    }

    /**
     * Every instance is equal and hashCode is a constant, so the two stay consistent for Glide's
     * caches.
     */
    override fun equals(other: Any?): Boolean {
        return other is VideoThumbTransform
    }

    override fun hashCode(): Int {
        return "com.iqiyi.pizza.transformations.VideoThumb".hashCode()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        val screenSize = AppContext.fitVideoViewSize(toTransform.width, toTransform.height)

        // RGB_565 uses two bytes per pixel and has no alpha channel.
        val bitmap = pool.get(screenSize.x, screenSize.y, Bitmap.Config.RGB_565)

        try {
            val dstRect = Rect(0, 0, screenSize.x, screenSize.y)
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(toTransform, null, dstRect, null)
            // Detaches the pooled bitmap from the canvas. If drawing throws, the exception is
            // printed and the bitmap is still returned.
            canvas.setBitmap(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

}
