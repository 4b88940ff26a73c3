package com.iqiyi.pizza.util2

import android.content.Context
import com.iqiyi.pizza.util.dpToPxInt

/**
 * Density conversions and screen size: dp values convert with the system display metrics, as
 * Number.dpToPxInt does.
 */
object DensityUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dpToPxInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp.dpToPxInt()

    fun dip2px(dp: Int): Int = dp2px(dp)

    @JvmStatic
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
