/*
 * Glide BitmapTransformation that redraws the source into a pooled RGB_565 bitmap sized by
 * DisplayHelper.computeFitSize, ignoring outWidth and outHeight. The disk cache key mixes a fixed
 * id with the screen size, and equals and hashCode treat every instance as the same
 * transformation.
 */
package com.iqiyi.pizza.feed.menu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.DisplayHelper
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

class VideoThumbTransformation : BitmapTransformation() {

    companion object {
        private val idBytes = "com.iqiyi.pizza.transformations.VideoThumb".toByteArray(Charset.forName("UTF-8"))

        /**
         * Read once, when the companion object is first initialized.
         */
        private val targetSize = AndroidUtils.getScreenSize(AppContext.sharedInstance)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // Eight bytes hold two 4-byte ints, width then height, so a different screen size gives a
        // different cache key.
        messageDigest.update(ByteBuffer.allocate(8)
                .putInt(targetSize.x)
                .putInt(targetSize.y)
                .array())
    }

    override fun equals(other: Any?) = other is VideoThumbTransformation

    override fun hashCode() = "com.iqiyi.pizza.transformations.VideoThumb".hashCode()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val playerMaxSize = DisplayHelper.computeFitSize(AppContext.sharedInstance, toTransform.width, toTransform.height)
        val outBitmap = pool.get(playerMaxSize.x, playerMaxSize.y, Bitmap.Config.RGB_565)
        try {

            val srcRect = Rect(0, 0, playerMaxSize.x, playerMaxSize.y)
            val canvas = Canvas(outBitmap)
            // A null source rect draws the whole source, scaled into the destination rect anchored
            // at 0,0.
            canvas.drawBitmap(toTransform, null, srcRect, null)
            // Detaches the canvas from the bitmap before the bitmap is returned.
            canvas.setBitmap(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outBitmap

    }
}
