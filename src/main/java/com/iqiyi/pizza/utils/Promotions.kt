/*
 * Decides when to show the promotion pop image and the floating promotion icon, and opens an
 * advert's target when it is tapped. Each loader uses only the first advert in its list and skips
 * it unless it is valid and now lies between its start and end time. The pop path also checks the
 * first-launch uuid, privacy consent and a once-a-day timestamp in PrefSettings. It then loads the
 * image through ImageLoader2 and hands the drawable to a callback. Two file-level flags stop a
 * second call to the same loader while the first is still running.
 */
package com.iqiyi.pizza.utils

import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.log.lDebug
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.repository.PizzaManager

import java.util.Calendar
import java.util.Locale

/**
 * Each entry point returns at once while its flag is set. Every exit path, including the image
 * listeners, clears the flag again.
 */
private var christmasPopImgLoading = false
private var christmasRightImgLoading = false

fun loadPopAdvertImage(popAdverts: List<AdvertsResult.Advert>, successCallback: (Drawable) -> Unit) {
    if (christmasPopImgLoading) return
    christmasPopImgLoading = true

    // The pop dialog will be shown after the first launch.
    if (PrefSettings.CHRISTMAS_FIRST_LAUNCH_UUID.isEmpty()) {
        PrefSettings.CHRISTMAS_FIRST_LAUNCH_UUID = PizzaRepo.uuid
        christmasPopImgLoading = false
        return
    }

    if (PrefSettings.CHRISTMAS_FIRST_LAUNCH_UUID == PizzaRepo.uuid) {
        christmasPopImgLoading = false
        return
    }

    // Only the first advert is used.
    val popAdvert = popAdverts.firstOrNull()
    if (popAdvert != null) {
        // Skip until the privacy policy is agreed.
        if (!PrefSettings.PRIVACY_POLICY_AGREED) {
            christmasPopImgLoading = false
            return
        }

        if (!popAdvert.isValid()) {
            christmasPopImgLoading = false
            return
        }
        val startTime = popAdvert.startTime
        val endTime = popAdvert.endTime
        val curTime = System.currentTimeMillis()
        // An advert is live only while startTime <= now <= endTime, with both compared as epoch
        // milliseconds against System.currentTimeMillis().
        if (startTime > curTime || endTime < curTime) {
            christmasPopImgLoading = false
            return
        }
        // The pop dialog only show once a day.
        val lastDialogCal = Calendar.getInstance(Locale.getDefault())
        lastDialogCal.timeInMillis = PrefSettings.CHRISTMAS_DIALOG_SHOW_TIME
        val lastYear = lastDialogCal.get(Calendar.YEAR)
        val lastMonth = lastDialogCal.get(Calendar.MONTH)
        val lastDay = lastDialogCal.get(Calendar.DAY_OF_MONTH)

        val curCal = Calendar.getInstance(Locale.getDefault())
        val year = curCal.get(Calendar.YEAR)
        val month = curCal.get(Calendar.MONTH)
        val day = curCal.get(Calendar.DAY_OF_MONTH)

        // The show time is saved before the image loads, so a failed load still uses up the day's
        // slot. Example: the pop was last shown on day 5 and today is day 6 of the same month and
        // year. Then day > lastDay and the image loads. A second call on day 6 matches all three
        // fields and is skipped.
        if (year > lastYear || month > lastMonth || day > lastDay) {
            PrefSettings.CHRISTMAS_DIALOG_SHOW_TIME = System.currentTimeMillis()
            loadChristmasDialogImage(popAdvert, successCallback)
        }
    }
    christmasPopImgLoading = false
}

/**
 * Shows iconView only after its image has loaded and hides it if the load fails. An empty or
 * expired list leaves the view as it is.
 */
fun showPromotionIcon(fragment: Fragment, iconView: ImageView, floatAdverts: List<AdvertsResult.Advert>) {
    if (christmasRightImgLoading) return
    christmasRightImgLoading = true

    // Only the first advert is used.
    val floatAdvert = floatAdverts.firstOrNull()
    if (floatAdvert != null) {

        if (!floatAdvert.isValid()) {
            christmasRightImgLoading = false
            return
        }
        val startTime = floatAdvert.startTime
        val endTime = floatAdvert.endTime
        val curTime = System.currentTimeMillis()
        if (startTime > curTime || endTime < curTime) {
            christmasRightImgLoading = false
            return
        }

        ImageLoader2.with(fragment).load(floatAdvert.imgUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    iconView.visibleOrGone(true)
                    christmasRightImgLoading = false
                    // Returning false lets Glide still place the drawable into iconView.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    iconView.visibleOrGone(false)
                    christmasRightImgLoading = false
                    return false
                }
            })
            .into(iconView)
    }
    christmasRightImgLoading = false
}

private fun loadChristmasDialogImage(advert: AdvertsResult.Advert, successCallback: (Drawable) -> Unit) {

    // Loads the full-size image with both the disk and memory caches bypassed, so each dialog
    // fetches it fresh. submit() delivers the image only through the listener, not into a view.
    ImageLoader2.with(AppContext)
        .load(advert.imgUrl)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
        .centerCrop()
        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                lDebug("Promotions", "christmas dialog picture load failed")
                christmasPopImgLoading = false
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                if (resource != null) {
                    successCallback(resource)
                }

                // Reset the pop loading flag after handing the image to the callback.
                christmasPopImgLoading = false
                // Returning true marks the resource as handled, so the submitted target does not
                // receive it.
                return true
            }

        }).submit()
}

/**
 * Opens the float advert's target the way the advert dialog does: type "0" opens nothing, and an
 * advert that needs login opens only once the user is signed in.
 */
fun enterPromotion(fragment: Fragment, advert: AdvertsResult.Advert) {
    val context = fragment.context ?: return
    if (advert.targetType.toString() == "0") {
        return
    }
    // The open action is wrapped in a lambda so that the login path can run it from its callback
    // after sign-in.
    val open = { AppLinkActivity.openInner(context, advert.targetType.toString(), advert.targetValue) }
    if (advert.needLogin == 1) {
        PizzaManager.instance.loginOrRenew(context) { open() }
    } else {
        open()
    }
}
