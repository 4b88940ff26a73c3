/*
 * Collects activity-level helpers: a foreground check against ActivityLifecycleTracker's recorded
 * top activity, enter animations that hold the outgoing screen still, and a launcher for
 * WebViewActivity. The top-level functions after the object forward to it, to DisplayHelper and to
 * other helpers, so callers can use receiver-style names.
 */
package com.iqiyi.pizza.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.ext.checkNotificationDialogTime
import com.iqiyi.pizza.ext.getExternalCacheEditDir as extCacheEditDir
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.ActivityLifecycleTracker
import com.iqiyi.pizza.web.WebViewActivity

object ActivityNavigator {

    @JvmStatic
    fun isCurrentActivity(activity: Activity): Boolean {
        // The comparison is by string, so the tracker's value must be in the same form as
        // Activity.toString() to match.
        return ActivityLifecycleTracker.getTopActivity() == activity.toString()
    }

    @JvmStatic
    fun slideInFromBottom(activity: Activity) {
        // As with any overridePendingTransition call, this takes effect only when made right after
        // startActivity or finish.
        activity.overridePendingTransition(R.anim.anim_act_bottom_in, R.anim.anim_act_transition_still)
    }

    @JvmStatic
    fun slideInFromRight(activity: Activity) {
        activity.overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)
    }

    @JvmStatic
    fun openWebView(activity: Activity, title: String, url: String, textZoom: Int = 100) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("com.iqiyi.pizza.extra.WEB_URL", url)
        intent.putExtra("com.iqiyi.pizza.extra.WEB_TITLE", title)
        // textZoom defaults to 100. WebViewActivity has to read these three extra keys exactly as
        // spelled here.
        intent.putExtra("com.iqiyi.pizza.extra.WEB_SETTINGS_TEXTZOOM", textZoom)
        activity.startActivity(intent)
    }

}

/** The names callers use for ActivityNavigator's checks and transitions and ext's activity checks. */
fun Activity.isCurrentActivity() = ActivityNavigator.isCurrentActivity(this)

fun Activity.isNotificationDialogDue() = checkNotificationDialogTime()

fun slideInFromRight(activity: Activity) = ActivityNavigator.slideInFromRight(activity)

fun computeFitSize(context: Context, width: Int, height: Int) = DisplayHelper.computeFitSize(context, width, height)

fun Context.getExternalCacheEditDir() = extCacheEditDir()

fun Context.getPublishedDir() = getPublishedDir(this)
