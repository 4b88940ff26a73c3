/*
 * Wraps Android platform calls as top-level helpers: color and drawable lookup, telephony and
 * package queries, status bar and screen metrics, launcher badges, custom toasts, audio focus and
 * permission checks. Most take a Context and hand the work to ContextCompat or a system service.
 * showFormattedToast and showToast both route through showToastWithGravity, which sizes its view
 * with dpToPx. The AndroidUtils object forwards every member to these functions so callers can use
 * object-qualified names. The typealiases at the end map names in this package onto util2 types.
 */
package com.iqiyi.pizza.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.constraint.Guideline
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util2.Logger
import com.iqiyi.pizza.util2.RomDetector

/**
 * ContextCompat picks the theme-aware Context call on newer platforms and the older Resources call
 * otherwise; the result is a packed ARGB int.
 */
fun getColor(context: Context, @ColorRes resId: Int) = ContextCompat.getColor(context, resId)

fun getImsi(context: Context): String {
    // Reading subscriberId needs phone-state permission; any exception, such as the
    // SecurityException thrown without it, is logged as a warning and the function falls back to
    // an empty string.
    try {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return manager.subscriberId
    } catch (e: Exception) {
        // Logger here resolves to the explicitly imported util2 Logger, because explicit imports
        // take precedence over this package's Logger typealias.
        Logger.w(context.javaClass, "getImsi, e: $e")
    }

    return ""
}

/**
 * Returns the permissions the app's manifest declares, fetched with GET_PERMISSIONS; the result is
 * null when the package requests none, or when the lookup throws and the exception is logged.
 */
fun getRequestedPermissions(context: Context): Array<String>? {
    try {
        val packName = context.packageName
        val packageInfo = context.packageManager
                .getPackageInfo(packName, PackageManager.GET_PERMISSIONS)
        return packageInfo.requestedPermissions
    } catch (e: Exception) {
        Logger.w(context.javaClass, "requestPermissions, e: $e")
    }

    return null
}

fun getStatusBarHeight(context: Context): Int {
    // Looks up the platform's status_bar_height dimension by name; if no such resource exists the
    // identifier is 0 and getDimensionPixelSize throws Resources.NotFoundException.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return context.resources.getDimensionPixelSize(resourceId)
}

fun getScreenSize(context: Context): Point {
    val size = Point()
    val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // From API 17 getRealSize reports the full display including system bars, while getSize leaves
    // out areas such as the navigation bar, so the two branches can differ on one device.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) manager.defaultDisplay.getRealSize(size) else manager.defaultDisplay.getSize(size)
    return size
}

/**
 * Sends the count through the launcher badge content provider's change_badge call, with the
 * package name, the launcher activity class and the number packed in a Bundle.
 */
private fun setBadgeNumber(context: Context, badgeCount: Int) {
    context.runSafe {
        val bundle = Bundle()
        bundle.putString("package", context.packageName)
        val launcherClassName = context.packageManager.getLaunchIntentForPackage(context.packageName).component.className
        bundle.putString("class", launcherClassName)
        bundle.putInt("badgenumber", badgeCount)
        context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
    }
}

fun updateBadge(context: Context, badge: Int) {
    // Negative counts are dropped and zero is passed through. Only ROMs for which
    // RomDetector.isEmui() is true get an update; on any other ROM the when matches nothing and
    // the call has no effect.
    if (badge < 0) return
    when {
        RomDetector.isEmui() -> setBadgeNumber(context, badge)
    }
}

fun showFormattedToast(context: Context, @StringRes resId: Int, args: Array<Any?> = emptyArray(), gravity: Int? = null) {
    // args are spread into getString as format arguments: for a resource "%1$d new" and arrayOf(3)
    // the toast reads "3 new". With the default empty array the text still goes through
    // formatting, so a literal percent sign must be written as %%.
    val msg = context.getString(resId, *args)
    showToastWithGravity(context, msg, gravity)
}

fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable {
    // The !! turns a null result from ContextCompat into a NullPointerException here, so callers
    // always receive a non-null Drawable.
    return ContextCompat.getDrawable(context, resId)!!
}

@SuppressLint("UseToastDirectly")
fun showToastWithGravity(context: Context, msg: String, gravity: Int? = null) {
    // A plain Toast gets a custom TextView as its view: white 13dp text on bg_toast, with 16dp
    // horizontal and 10dp vertical padding converted by dpToPx.
    val toast = Toast(context)
    val textView = TextView(context)
    textView.setTextColor(Color.WHITE)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
    textView.setPadding(dpToPx(context, 16), dpToPx(context, 10), dpToPx(context, 16), dpToPx(context, 10))
    textView.setBackgroundResource(R.drawable.bg_toast)
    textView.text = msg
    toast.view = textView
    // With a null gravity the system's default toast position is kept; otherwise the toast sits at
    // that gravity with zero x and y offsets.
    gravity?.let {
        toast.setGravity(gravity, 0, 0)
    }
    toast.show()
}

fun showToast(context: Context, msg: String) {
    // Always centers the message on screen.
    showToastWithGravity(context, msg, Gravity.CENTER)
}

fun getColorDrawable(context: Context, @ColorRes resId: Int): ColorDrawable {
    return ColorDrawable(getColor(context, resId))
}

fun dpToPx(context: Context, dp: Int): Int {
    val r = context.resources
    // Multiplies by display density and truncates toward zero: at density 2.75, 16dp gives 44px
    // and 10dp gives 27.5, stored as 27.
    return (r.displayMetrics.density * dp).toInt()
}

fun requestAudioFocus(activity: Activity): Int {
    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // AudioFocusNoop ignores every focus change, so a later loss of focus triggers no reaction
    // here.
    val focusChangeListener = AudioFocusNoop

    // On API 26 and later, the request asks for lasting AUDIOFOCUS_GAIN with media usage and
    // speech content. It accepts delayed gain and declares that playback pauses instead of being
    // ducked, so the result can be AUDIOFOCUS_REQUEST_DELAYED as well as GRANTED or FAILED. Older
    // releases request only AUDIOFOCUS_GAIN_TRANSIENT on STREAM_MUSIC.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()
            audioManager.requestAudioFocus(focusRequest)
        }
        else -> {
            val streamType = AudioManager.STREAM_MUSIC
            val durationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            audioManager.requestAudioFocus(focusChangeListener, streamType, durationHint)
        }
    }
}

fun abandonAudioFocus(activity: Activity): Int {
    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val focusChangeListener = AudioFocusIgnorer

    // Builds a request with the same attributes and flags as requestAudioFocus, or on older
    // releases passes just the listener, and returns AudioManager's result code.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()
            audioManager.abandonAudioFocusRequest(focusRequest)
        }
        else -> {
            audioManager.abandonAudioFocus(focusChangeListener)
        }
    }
}

fun applyStatusBarMargin(context: Context, layout: View) {
    val topMargin = getStatusBarHeight(context)
    // A Guideline takes the status bar height as its begin offset; any other view takes it as top
    // margin, and views whose params are not MarginLayoutParams keep their layout unchanged.
    if (layout is Guideline) {
        layout.setGuidelineBegin(topMargin)
    } else {
        val params = layout.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = topMargin
        }

        // Reassigning the params makes the view request a new layout, so the changed topMargin
        // takes effect.
        layout.layoutParams = params
    }
}

/**
 * 检测通知的开/关状态
 */
fun areNotificationsEnabled(context: Context): Boolean {
    return NotificationManagerCompat.from(context).areNotificationsEnabled()
}

/**
 * Please use [android.Manifest.permission] constants
 *
 * @see android.Manifest.permission
 */
fun checkPermission(context: Context, permission: String): Int {
    // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
    return ContextCompat.checkSelfPermission(context, permission)
}

/**
 * The callers' name for the functions of this file: AndroidUtils.showToast(...) and so on.
 */
object AndroidUtils {
    fun getColor(context: Context, @ColorRes resId: Int) = com.iqiyi.pizza.util.getColor(context, resId)
    /**
     * Inside the object this getColor call resolves to the member above, which forwards to the
     * top-level function, so both names return the same value.
     */
    fun getColorCompat(context: Context, @ColorRes resId: Int) = getColor(context, resId)
    /**
     * Forwards to applyStatusBarMargin, so it sets a top margin or Guideline offset and leaves
     * padding untouched.
     */
    fun applyStatusBarPadding(context: Context, layout: View) = applyStatusBarMargin(context, layout)
    /**
     * Returns only the status bar height, the same value as getStatusBarHeight.
     */
    fun getSystemBarHeight(context: Context) = getStatusBarHeight(context)
    fun getImsi(context: Context) = com.iqiyi.pizza.util.getImsi(context)
    fun getRequestedPermissions(context: Context) = com.iqiyi.pizza.util.getRequestedPermissions(context)
    fun getStatusBarHeight(context: Context) = com.iqiyi.pizza.util.getStatusBarHeight(context)
    fun getScreenSize(context: Context) = com.iqiyi.pizza.util.getScreenSize(context)
    fun updateBadge(context: Context, badge: Int) = com.iqiyi.pizza.util.updateBadge(context, badge)
    /**
     * Unlike the top-level function, args has no default here, so callers going through the object
     * must pass an array.
     */
    fun showFormattedToast(context: Context, @StringRes resId: Int, args: Array<Any?>, gravity: Int? = null) =
        com.iqiyi.pizza.util.showFormattedToast(context, resId, args, gravity)
    fun getDrawable(context: Context, @DrawableRes resId: Int) = com.iqiyi.pizza.util.getDrawable(context, resId)
    fun showToastWithGravity(context: Context, msg: String, gravity: Int? = null) =
        com.iqiyi.pizza.util.showToastWithGravity(context, msg, gravity)
    fun showToast(context: Context, msg: String) = com.iqiyi.pizza.util.showToast(context, msg)
    fun getColorDrawable(context: Context, @ColorRes resId: Int) = com.iqiyi.pizza.util.getColorDrawable(context, resId)
    fun dpToPx(context: Context, dp: Int) = com.iqiyi.pizza.util.dpToPx(context, dp)
    fun applyStatusBarMargin(context: Context, layout: View) = com.iqiyi.pizza.util.applyStatusBarMargin(context, layout)
    fun areNotificationsEnabled(context: Context) = com.iqiyi.pizza.util.areNotificationsEnabled(context)
    fun checkPermission(context: Context, permission: String) = com.iqiyi.pizza.util.checkPermission(context, permission)
}

/** The names this package's callers import for util2's Logger2 and NetworkUtils2 and utils' FileUtils. */
typealias Logger = com.iqiyi.pizza.util2.Logger2

/**
 * Logger and Logger2 both name util2's Logger2, so either name can be used in this package.
 */
typealias Logger2 = com.iqiyi.pizza.util2.Logger2

typealias NetworkUtils = com.iqiyi.pizza.util2.NetworkUtils2
