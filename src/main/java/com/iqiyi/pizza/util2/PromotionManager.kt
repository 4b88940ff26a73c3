/*
 * Decides whether to show the Christmas pop-up and the floating promotion icon, based on the first
 * advert in each list. File-level flags block re-entry while one attempt is in progress. The
 * Christmas dialog also requires a session later than the first recorded launch, prior
 * privacy-policy agreement, a current time inside the advert's window, and a new calendar day
 * since it was last shown. Images load through ImageLoader2, and the listeners report the result
 * and clear the flags.
 */
package com.iqiyi.pizza.util2

import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.repository.PizzaManager
import java.util.Calendar
import java.util.Locale

// 推广位广告管理

/**
 * 是否正在处理圣诞节对话框
 */
private var christmasShowing = false

/**
 * 是否正在处理浮动图片
 */
private var floatShowing = false

/**
 * Called by ChristmasPicListener when its load completes.
 */
fun setChristmasShowing(showing: Boolean) { christmasShowing = showing }

/**
 * Called by FloatIconListener when its load completes.
 */
fun setFloatShowing(showing: Boolean) { floatShowing = showing }

/**
 * 尝试拉取图片并展示圣诞节对话框
 */
fun showChristmasDialog(popAdverts: List<AdvertsResult.Advert>, successCallback: (Drawable) -> Unit) {
    // Guards against re-entry. Every early return below resets the flag so later calls are not
    // blocked.
    if (christmasShowing) return
    christmasShowing = true

    // The first session ever seen is recorded and shows nothing.
    if (PrefSettings.CHRISTMAS_FIRST_LAUNCH_UUID.isEmpty()) {
        PrefSettings.CHRISTMAS_FIRST_LAUNCH_UUID = PizzaManager.sessionId
        christmasShowing = false
        return
    }
    // Staying in that same first session shows nothing, so the dialog can appear only from a later
    // session.
    if (PrefSettings.CHRISTMAS_FIRST_LAUNCH_UUID == PizzaManager.sessionId) {
        christmasShowing = false
        return
    }

    // Only the first advert is considered. An empty list just falls through to clearing the flag.
    popAdverts.firstOrNull()?.apply {
        if (!PrefSettings.PRIVACY_POLICY_AGREED) { christmasShowing = false; return }
        if (!isValid()) { christmasShowing = false; return }
        val startTime = startTime
        val endTime = endTime
        val currentTime = System.currentTimeMillis()
        // Both bounds are inclusive: the current time may equal startTime or endTime.
        if (startTime > currentTime || endTime < currentTime) { christmasShowing = false; return }

        val inLastCalendar = Calendar.getInstance(Locale.getDefault()).apply { timeInMillis = PrefSettings.CHRISTMAS_DIALOG_SHOW_TIME }
        val inLastYear = inLastCalendar.get(Calendar.YEAR)
        val inLastMonth = inLastCalendar.get(Calendar.MONTH)
        val inLastDay = inLastCalendar.get(Calendar.DAY_OF_MONTH)

        val currCalendar = Calendar.getInstance(Locale.getDefault())
        val currYear = currCalendar.get(Calendar.YEAR)
        val currMonth = currCalendar.get(Calendar.MONTH)
        val currDay = currCalendar.get(Calendar.DAY_OF_MONTH)

        // Each field is compared separately, and a larger year, month or day-of-month is enough to
        // pass. A second call on the same calendar day sees all three fields equal and loads
        // nothing.
        if (currYear > inLastYear || currMonth > inLastMonth || currDay > inLastDay) {
            // The show time is stored before loading, so a failed load still uses up that day's
            // attempt.
            PrefSettings.CHRISTMAS_DIALOG_SHOW_TIME = System.currentTimeMillis()
            loadChristmasPic(this, successCallback)
        }
    }

    // The flag is cleared as soon as the asynchronous load has been started. The listener clears
    // it again when the load ends.
    christmasShowing = false
}

/**
 * 尝试拉取图片并展示浮动图片
 */
fun showFloatIcon(fragment: Fragment, iconView: ImageView, floatAdverts: List<AdvertsResult.Advert>) {
    // Same re-entry guard as the Christmas dialog. Only the first advert is used, and it must be
    // valid and inside its time window.
    if (floatShowing) return
    floatShowing = true
    floatAdverts.firstOrNull()?.let {
        if (!it.isValid()) { floatShowing = false; return }
        val startTime = it.startTime
        val endTime = it.endTime
        val currentTime = System.currentTimeMillis()
        if (startTime > currentTime || endTime < currentTime) { floatShowing = false; return }

        // The request is tied to the fragment. The listener toggles the view's visibility, and
        // into() sets the image.
        ImageLoader2.with(fragment)
            .load(it.imgUrl)
            .listener(FloatIconListener(fragment, iconView))
            .into(iconView)
    }
    floatShowing = false
}

/**
 * Preloads the image at its original size, skipping both memory and disk caches, and delivers it
 * only through the callback. Using the application context ties the request to the app rather than
 * to a screen.
 */
private fun loadChristmasPic(advert: AdvertsResult.Advert, successCallback: (Drawable) -> Unit) {
    ImageLoader2.with(AppContext.sharedInstance)
        .load(advert.imgUrl)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
        .dontAnimate()
        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .listener(ChristmasPicListener(successCallback))
        .preload()
}

/** The object form HomeAdvertController and EnterActivityObserver call. */
object PromotionManager {
    fun showChristmasDialog(popAdverts: List<AdvertsResult.Advert>, successCallback: (Drawable) -> Unit) =
            com.iqiyi.pizza.util2.showChristmasDialog(popAdverts, successCallback)

    fun showFloatIcon(fragment: Fragment, iconView: ImageView, floatAdverts: List<AdvertsResult.Advert>) =
            com.iqiyi.pizza.util2.showFloatIcon(fragment, iconView, floatAdverts)
}
