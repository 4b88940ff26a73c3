/*
 * Blurs a drawable resource into a small bitmap and keeps results by resource id in one map shared
 * by all callers. On a miss, blurResource scales the bitmap to at most 100 px wide, runs
 * RenderScript's intrinsic blur at radius 15 and writes the pixels back into the scaled copy.
 */
package com.iqiyi.pizza.profile.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util2.Logger2

class BlurCache {
    companion object {
        // Blurred bitmaps by drawable resource id; at most two are kept
        private val cache = HashMap<Int, Bitmap>()

        fun blurResource(id: Int): Bitmap? {
            if (cache.contains(id)) {
                return cache[id]
            }

            val rs = RenderScript.create(AppContext)
            val drawable = AppContext.resources.getDrawable(id) as BitmapDrawable
            val bitmap = drawable.bitmap
            val dst = bitmap.width
            Logger2.debug(Companion::class.java, "BlurTransformation2 --- transfrom = " + dst)
            val matrix = Matrix()

            // Scale down to at most 100 px wide before blurring
            val scale = (100f / bitmap.width).takeIf { it < 1 } ?: 1.toFloat()
            // A 400 px wide bitmap gives scale 0.25 and a 100 px result; an 80 px one gives 1.25,
            // so the scale stays 1.
            matrix.preScale(scale, scale)
            val argb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)

            val input = Allocation.createFromBitmap(rs, argb, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
            val output = Allocation.createTyped(rs, input.type)
            val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setInput(input)
            blur.setRadius(15f)
            blur.forEach(output)
            output.copyTo(argb)
            input.destroy()
            output.destroy()
            blur.destroy()
            rs.destroy()

            // After two ids are stored, any other id is blurred again on every call.
            if (cache.size < 2) {
                cache[id] = argb
            }

            return argb
        }
    }

}
