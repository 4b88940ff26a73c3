/*
 * Context, Activity and Fragment extensions for device queries, custom toasts, layout offsets,
 * launcher badges and audio focus. Device queries read system services, package info or platform
 * resources; most catch failures, log them and return null, an empty string or false. All toast
 * variants end in the single `toast(String, Int?)` builder. Both audio focus calls share one
 * listener that ignores changes, so abandoning refers to the same listener that was registered.
 */
package com.iqiyi.pizza.ext

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.support.annotation.DrawableRes
import android.support.annotation.RequiresPermission
import android.support.constraint.Guideline
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.iqiyi.pizza.tools.R
import com.iqiyi.pizza.utils.RomUtils
import com.iqiyi.pizza.utils.warn

/**
 * Finds this process by matching each running process's pid to the current pid; returns null when
 * the system gives no list or nothing matches.
 */
val Context.processName: String?
    get() {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos = am.runningAppProcesses ?: return null
        for (info in infos) {
            if (info.pid == Process.myPid()) {
                return info.processName
            }
        }
        return null
    }

/**
 * Returns the permissions declared in the app's manifest; a failed package lookup is logged and
 * gives null.
 */
val Context.requestPermissions: Array<String>?
    get() {
        var permissions: Array<String>? = null
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            permissions = info.requestedPermissions
        } catch (e: Exception) {
            warn(javaClass, "requestPermissions, e: $e")
        }
        return permissions
    }

//return imsi
@get:RequiresPermission(Manifest.permission.READ_PHONE_STATE)
val Context.imsi: String
    get() {
        // Any failure, including a null subscriber id that fails Kotlin's non-null check on
        // assignment, is logged and leaves the empty string as the result.
        var sub = ""
        try {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            sub = tm.subscriberId
        } catch (e: Exception) {
            warn(javaClass, "getImsi, e: $e")
        }
        return sub
    }

fun Context.color(res: Int) = ContextCompat.getColor(this, res)

fun Context.toastCenter(text: String) {
    toast(text, Gravity.CENTER)
}

@SuppressLint("UseToastDirectly")
fun Context.toast(text: String, gravity: Int? = null) {
    // Builds a toast with a custom view: white 13dp text on the bg_toast drawable, padded 16dp
    // horizontally and 10dp vertically.
    val toast = Toast(this)
    val view = TextView(this)
    view.run {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        setPadding(dp2px(16), dp2px(10), dp2px(16), dp2px(10))
        setBackgroundResource(R.drawable.bg_toast)
        setText(text)
    }
    toast.run {
        setView(view)
        // A null gravity keeps the toast's default position; a given gravity is applied with zero
        // x and y offsets.
        if (gravity != null) {
            setGravity(gravity, 0, 0)
        }
        show()
    }
}

/**
 * Formats the string resource with the args; gravity must be passed by name because it follows the
 * vararg.
 */
fun Context.toast(resId: Int, vararg args: Any, gravity: Int? = null) {
    val text = getString(resId, *args)
    toast(text, gravity)
}

@SuppressLint("PrivateApi")
fun Context.checkDeviceHasNavigationBar(): Boolean {
    var hasNavigationBar = false
    val resources = resources
    // getIdentifier returns 0 when the platform lacks the resource, so the result stays false
    // unless the id is found.
    val id: Int = resources.getIdentifier("config_showNavigationBar", "bool", "android")
    if (id > 0) {
        hasNavigationBar = resources.getBoolean(id)
    }
    // Reflection failures are swallowed and the resource value stands; any property value other
    // than "0" or "1" also leaves it unchanged.
    try {
        // "qemu.hw.mainkeys" overrides the resource: "0" means a bar is shown, "1" means none
        val systemPropertiesClass = Class.forName("android.os.SystemProperties")
        val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
        val navBarOverride = getMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
        when (navBarOverride) {
            "1" -> hasNavigationBar = false
            "0" -> hasNavigationBar = true
        }
    } catch (e: Exception) {
    }
    return hasNavigationBar
}

val Context.navigationBarHeight: Int
    get() {
        val resources = resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // Returns the platform's dimension converted to pixels for the current display density.
        return resources.getDimensionPixelSize(resourceId)
    }

val Context.statusBarHeight: Int
    get() {
        val resources = resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

fun Context.checkSelfPermissionCompat(permission: String) =
        ContextCompat.checkSelfPermission(this, permission)

fun Context.drawable(@DrawableRes id: Int): Drawable {
    return ContextCompat.getDrawable(this, id)!!
}

/**
 * The product is truncated toward zero, e.g. density 2.75: 16dp gives 44px, 10dp gives 27px (27.5
 * truncated).
 */
fun Context.dp2px(dp: Int): Int {
    return (resources.displayMetrics.density * dp).toInt()
}

/**
 * Pushes a baseline view down by the status bar height: a Guideline gets it as its begin offset,
 * other views as a top margin.
 */
fun Context.changeBaselineViewTopMarginCommon(baselineLayout: View) {
    val offset = statusBarHeight
    if (baselineLayout is Guideline) {
        baselineLayout.setGuidelineBegin(offset)
    } else {
        val layoutParams = baselineLayout.layoutParams
        // Layout params without margins are left unchanged, but are still reassigned below.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = offset
        }
        // Reassigning the params makes the view request a new layout, so the changed margin takes
        // effect.
        baselineLayout.layoutParams = layoutParams
    }
}

fun Context.screenSize(): Point {
    val point = Point()
    val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // From API 17 the real size includes system decoration such as the navigation bar; earlier
    // versions only offer the usable size without it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        manager.defaultDisplay.getRealSize(point)
    } else {
        manager.defaultDisplay.getSize(point)
    }
    return point
}

fun Context.isFullScreenDevice(): Boolean {
    val size = screenSize()
    // Height divided by width, e.g. 1080x2160 gives 2.0 (true) and 1080x1920 gives about 1.78
    // (false); in landscape the ratio drops below 1, so the result is false.
    val ratio = 1f * size.y / size.x
    return ratio >= 1.9173334f
}

fun Context.setBadgeNumber(number: Int) {
    // Negative counts are ignored; only EMUI ROMs receive a badge, and other ROMs get no call.
    if (number < 0) {
        return
    }
    if (RomUtils.isEmui()) {
        sendHuaweiBadgeNumber(this, number)
    }
}

/**
 * Sends the package, launcher activity class and count to the launcher's badge content provider
 * via a "change_badge" call. A missing launch intent or a failed provider call is caught and
 * logged.
 */
private fun sendHuaweiBadgeNumber(context: Context, badgeNumber: Int) {
    try {
        val DEFAULT_LAUNCHER_CLASS_NAME = "content://com.huawei.android.launcher.settings/badge/"
        val bundle = Bundle()
        bundle.putString("package", context.packageName)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        bundle.putString("class", intent.component!!.className)
        bundle.putInt("badgenumber", badgeNumber)
        context.contentResolver.call(Uri.parse(DEFAULT_LAUNCHER_CLASS_NAME),
                "change_badge", null, bundle)
    } catch (e: Throwable) {
        warn(Context::class.java, "runSafe", e)
    }
}

/**
 * Returns AudioManager's request result code. From API 26 it requests full gain for media usage
 * with speech content, accepting delayed gain and pausing when ducked. Earlier versions request
 * transient gain on the music stream.
 */
fun Activity.requestAudioFocus(): Int {
    val audioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val afChangeListener: AudioManager.OnAudioFocusChangeListener = RequestFocusListener.instance
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val result: AudioFocusRequest
        val playbackAttributes: AudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        result = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(afChangeListener)
                .build()
        audioManager.requestAudioFocus(result)
    } else {
        audioManager.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }
}

/**
 * Rebuilds a request with the same attributes and the shared listener, so the abandon call refers
 * to the listener that requestAudioFocus registered. It returns AudioManager's result code.
 */
fun Activity.abandonAudioFocus(): Int {
    val audioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val afChangeListener: AudioManager.OnAudioFocusChangeListener = RequestFocusListener.instance
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val result: AudioFocusRequest
        val playbackAttributes: AudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        result = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(afChangeListener)
                .build()
        audioManager.abandonAudioFocusRequest(result)
    } else {
        audioManager.abandonAudioFocus(afChangeListener)
    }
}

/** The toast and status-bar names Fragment and Context callers import from this package. */
fun Context.showToast(msg: String) = toast(msg, Gravity.CENTER)

/**
 * Does nothing while the fragment has no context, for example when it is detached.
 */
fun android.support.v4.app.Fragment.showToast(msg: String) {
    context?.showToast(msg)
}

/**
 * The distinct JVM names are needed because this function and the extension below would both
 * compile to a static getStatusBarHeight(Context) in the same file class.
 */
@JvmName("statusBarHeightFor")
fun getStatusBarHeight(context: Context): Int = context.statusBarHeight

@JvmName("statusBarHeightOf")
fun Context.getStatusBarHeight(): Int = statusBarHeight
