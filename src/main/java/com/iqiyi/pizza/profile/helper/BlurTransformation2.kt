/*
 * Turns a drawable resource into a small blurred bitmap. It scales the image to at most 100 px
 * wide, blurs it with a fixed radius of 15 and keeps a process-wide cache keyed by resource id.
 * RenderScript objects are created and destroyed on each uncached call.
 */
package com.iqiyi.pizza.profile.helper

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.utils.debug

import java.util.HashMap

class BlurTransformation2 {

    companion object {

        /**
         * Shared by every caller and never emptied; it holds at most two entries.
         */
        private val cache = HashMap<Int, Bitmap>()

        fun transform(resourceId: Int): Bitmap? {

            if (cache.containsKey(resourceId)) {
                return cache.get(resourceId)
            } else {

                val renderScript = RenderScript.create(AppContext)

                var matrix = Matrix()
                // Throws ClassCastException if the resource does not decode to a BitmapDrawable.
                val drawable = AppContext.resources.getDrawable(resourceId) as BitmapDrawable
                var bitmap = drawable.bitmap
                debug(javaClass, "BlurTransformation2 --- transfrom = ${bitmap.width}")

                // Width 400 gives 0.25, so the result is 100 px wide. Width 80 gives 1.25, which
                // is clamped to 1, so the size is kept.
                var scaleW = 100f/bitmap.width
                if(scaleW >= 1){
                    scaleW = 1f
                }
                matrix.preScale(scaleW, scaleW)
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)

                val blurRadius = 15f

                val aIn = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)

                val aOut = Allocation.createTyped(renderScript, aIn.type)

                val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

                blur.setInput(aIn)
                blur.setRadius(blurRadius)
                blur.forEach(aOut)

                aOut.copyTo(bitmap)
                aIn.destroy()
                aOut.destroy()
                blur.destroy()
                renderScript.destroy()

                // Only the first two distinct resource ids are cached. Any later id is scaled and
                // blurred again on every call.
                if (cache.size < 2) {
                    cache.put(resourceId, bitmap)
                }

                return bitmap
            }

        }

    }

}
