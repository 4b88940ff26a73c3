package com.iqiyi.pizza.profile.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util2.Logger2
import java.security.MessageDigest

/**
 * The BlurTransformation class is implemented for glide.
 *
 * BlurTransformation class is used to the processing of blurred image for display.
 */
class BlurTransformation : BitmapTransformation {

    private var radius: Int = 20

    constructor(radius: Int) {
        this.radius = radius
    }

    /**
     * Blurs the image with the configured radius and returns the result. Outputs 100 px wide or
     * narrower are blurred directly into toTransform rather than into a copy.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        Logger2.debug( BlurTransformation::class.java,"BlurTransformation ---transform---, $outWidth, $outHeight")

        val matrix = Matrix()
        var bitmap = toTransform

        if (outWidth > 100) {
            // Scale down to at most 100 px wide before blurring
            val scale = (100f / outWidth).takeIf { it < 1 } ?: 1.toFloat()
            matrix.preScale(scale, scale)
            // The crop uses outWidth and outHeight as source bounds, limited to the size of
            // toTransform. With outWidth 300, the scale is 1/3 and the
            // result is 100 px wide.
            bitmap = Bitmap.createBitmap(toTransform, 0, 0, minOf(outWidth, toTransform.width), minOf(outHeight, toTransform.height), matrix, false)
        }

        // Each transform creates its own RenderScript context and destroys it when done.
        val renderScript = RenderScript.create(AppContext)
        val input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
        val output = Allocation.createTyped(renderScript, input.type)

        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setInput(input)
        // ScriptIntrinsicBlur only accepts radii greater than 0 and up to 25; any other value
        // throws.
        blur.setRadius(radius.toFloat())
        blur.forEach(output)
        output.copyTo(bitmap)
        input.destroy()
        output.destroy()
        blur.destroy()
        renderScript.destroy()

        return bitmap
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Every instance writes a key that includes its radius.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur transformation$radius".toByteArray())
    }
}
