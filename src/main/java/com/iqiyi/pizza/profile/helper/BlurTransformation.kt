/*
 * Blurs bitmaps for Glide. When the requested width is over 100 px, transform first makes a scaled
 * copy that is about 100 px wide, cropped to the requested size. It then runs a RenderScript
 * intrinsic blur over that bitmap, writes the result back into it and returns it. The disk cache
 * key changes with the radius, so results for different radii are stored apart.
 */
package com.iqiyi.pizza.profile.helper

import android.graphics.Bitmap
import android.graphics.Matrix
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.utils.debug

import java.security.MessageDigest

/**
 * Blurs Glide bitmaps with RenderScript; each transform creates its own RenderScript context and
 * destroys it when done.
 */
class BlurTransformation(radius: Int) : BitmapTransformation() {

    /**
     * Replaced by the constructor argument in init. ScriptIntrinsicBlur accepts only radii in (0,
     * 25], so setRadius throws for values outside that range.
     */
    private var blurRadius = 20

    init {
        blurRadius = radius
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        debug(javaClass, "BlurTransformation ---transform---, $outWidth, $outHeight")

        val matrix = Matrix()
        var tBitmap = toTransform

        if(outWidth > 100){

            // For example, outWidth 400 gives a scale of 0.25, so the cropped region comes out 100
            // px wide.
            var scaleW = 100f/outWidth
            if(scaleW >= 1){
                scaleW = 1f
            }
            matrix.preScale(scaleW, scaleW)
            // The crop is clamped to the source's own size so that createBitmap never reads past
            // its edges.
            tBitmap = Bitmap.createBitmap(toTransform, 0, 0, minOf(outWidth, toTransform.width),
                    minOf(outHeight, toTransform.height), matrix, false)

        }

        val renderScript = RenderScript.create(AppContext)
        val aIn = Allocation.createFromBitmap(renderScript, tBitmap,
                Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)

        val aOut = Allocation.createTyped(renderScript, aIn.type)

        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

        blur.setInput(aIn)
        blur.setRadius(blurRadius.toFloat())
        blur.forEach(aOut)

        // Without the downscale, tBitmap is toTransform itself, so the blur overwrites the
        // caller's bitmap.
        aOut.copyTo(tBitmap)
        aIn.destroy()
        aOut.destroy()
        blur.destroy()
        renderScript.destroy()

        return tBitmap
    }

    /**
     * The key is a fixed string followed by blurRadius.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur transformation $blurRadius".toByteArray())
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
