/*
 * Loads the jackpot's prize names and images into the wheel view and makes the view visible. This
 * happens only when the jackpot lists exactly eight prizes. Prizes without an image get a default
 * bitmap from resources.
 */
package com.iqiyi.pizza.signin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.iqiyi.pizza.R
import com.iqiyi.pizza.signin.view.WheelSurfView
import com.iqiyi.pizza.util.setVisibleOrInvisible

internal class LotteryWheelCoroutine(private val activity: LotteryActivity) {
    fun show() {
        val names: List<String?>? = activity.viewController.jackpot?.list?.map {
            it.name
        }

        val images = activity.viewController.jackpot?.list?.map {
            it.image
        } as MutableList<Bitmap?>?
        if (names == null || images == null || names.size != 8 || names.size != images.size) {
            return
        }
        // Decoded once and reused for every prize whose image is null, filled in at the same
        // index.
        val placeholder = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_lottery_default)
        images.forEachIndexed { index, forEachimage ->
            if (null == forEachimage) {
                images[index] = placeholder
            }
        }
        activity.findViewById<WheelSurfView>(R.id.wheelSurf_view).apply {
            setVisibleOrInvisible(true)
            setData(names.toTypedArray(), images)
        }
    }
}
