/*
 * Helpers for the camera screen. Filter icons are loaded through ImageLoader2 and placed above a
 * TextView at 25 dp square, either circle-cropped for a chosen filter or plain as the default. Two
 * checks use ActivityManager: one asks whether this app's process is in the foreground, the other
 * whether a named activity tops the front task. A storage check requires that at least one storage
 * area has 300 MB or more free.
 */
package com.iqiyi.pizza.camera

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.utils.MemoryUtils

object CameraUtils {

    /**
     * Threshold in MB, which checkMemory applies separately to each storage area.
     */
    const val MIN_MEMORY_BY_MB = 300

    /**
     * Maps filter indexes 1 to 30 to their icons. Any other index, such as 0 or 31, falls back to
     * the default popup icon, still circle-cropped.
     */
    fun switchPanelFilterIcon(context: Context, index: Int, textView: TextView) {
        val resId = when (index) {
            1 -> R.mipmap.g1_clean
            2 -> R.mipmap.g2_art
            3 -> R.mipmap.g3_western
            4 -> R.mipmap.g4_strawberry
            5 -> R.mipmap.g5_sweet
            6 -> R.mipmap.g6_grapefruit
            7 -> R.mipmap.g7_rose
            8 -> R.mipmap.g8_whiten
            9 -> R.mipmap.g9_orange
            10 -> R.mipmap.g10_pink
            11 -> R.mipmap.s1_inkwell
            12 -> R.mipmap.s2_fade
            13 -> R.mipmap.s3_bright
            14 -> R.mipmap.s4_story
            15 -> R.mipmap.s5_nature
            16 -> R.mipmap.s6_spring
            17 -> R.mipmap.s7_midsummer
            18 -> R.mipmap.s8_reminiscence
            19 -> R.mipmap.s9_polaroid
            20 -> R.mipmap.s10_time
            21 -> R.mipmap.f1_delicious
            22 -> R.mipmap.f2_tasty
            23 -> R.mipmap.f3_japanesecooking
            24 -> R.mipmap.f4_dessert
            25 -> R.mipmap.f5_refreshing
            26 -> R.mipmap.f6_attractive
            27 -> R.mipmap.f7_fresh2
            28 -> R.mipmap.f8_barbecue
            29 -> R.mipmap.f9_style
            30 -> R.mipmap.f10_plain
            else -> R.mipmap.ic_camera_filter_popup
        }
        // Loading is asynchronous, so the TextView changes only once onResourceReady runs.
        ImageLoader2.with(context)
                .asDrawable()
                .load(resId)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // setCompoundDrawables draws at the drawable's own bounds rather than its
                        // intrinsic size, so the bounds are set here to a 25 by 25 dp square.
                        resource.setBounds(0, 0, 25.dip2Pix(), 25.dip2Pix())
                        // Puts the icon in the top slot, above the text, and clears the other
                        // three slots.
                        textView.setCompoundDrawables(null, resource, null, null)
                    }
                })
    }

    /**
     * Loads the same fallback icon as switchPanelFilterIcon, but without the circle crop.
     */
    fun setDefaultPanelFilterIcon(context: Context, textView: TextView) {
        ImageLoader2.with(context)
                .asDrawable()
                .load(R.mipmap.ic_camera_filter_popup)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        resource.setBounds(0, 0, 25.dip2Pix(), 25.dip2Pix())
                        textView.setCompoundDrawables(null, resource, null, null)
                    }
                })
    }

    /**
     * Returns true at the first process whose name equals this app's process name and whose
     * importance is foreground; otherwise it logs and returns false.
     */
    fun isRunningForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcessesList = activityManager.runningAppProcesses
        runningProcessesList.forEach {
            // IMPORTANCE_FOREGROUND是指app在前台运行
            if (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == context.applicationInfo.processName) {
                debug(CameraUtils::class.java, "isRunningForeGround")
                return true
            }
        }
        debug(CameraUtils::class.java, "isRunningBackGround")
        return false
    }

    fun isActivityOnTop(context: Context, activityNames: List<String>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        // Asks for only the frontmost task.
        val list = activityManager.getRunningTasks(1)
        if (list.isNotEmpty()) {
            val topName = list[0].topActivity
            // Compares the exact class name against each entry, so an empty activityNames list
            // gives false.
            return activityNames.any { topName.className == it }
        }
        return false
    }

    /**
     * The result passes if either the SD reading or the ROM reading meets MIN_MEMORY_BY_MB.
     */
    fun checkMemory(): Boolean {
        val sdAvailableSize = MemoryUtils.getSDAvailableSizeByMB()
        info(CameraUtils::class.java, "sdAvailableSize: $sdAvailableSize")

        val romAvailableSize = MemoryUtils.getRomAvailableSizeByMB()
        info(CameraUtils::class.java, "romAvailableSize: $romAvailableSize")

        // For example, SD 120 and ROM 450 returns true, while both at 299 returns false.
        return sdAvailableSize >= MIN_MEMORY_BY_MB || romAvailableSize >= MIN_MEMORY_BY_MB
    }
}
