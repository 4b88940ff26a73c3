/*
 * Extension functions on Activity that detect a display cutout, wrap the support-library
 * permission calls and hide the soft keyboard. Cutout detection chains several vendor-specific
 * probes with one platform inset check. Each probe returns false instead of throwing when its API
 * is missing, and it logs its outcome.
 */
package com.iqiyi.pizza.ext

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.utils.warn

fun Activity.hasCutoutInScreen(): Boolean {
    // The || chain stops at the first probe that reports true, so later probes and their log lines
    // are skipped. A single positive probe is enough for the device to count as having a cutout.
    return hasCutoutInOppoScreen(this)
        || hasCutoutInVivoScreen(this)
        || hasCutoutInHuaweiScreen(this)
        || hasCutoutOnAndroidP(this)
        || hasCutoutInSmartisanScreen(this)
        || hasCutoutInXiaomiScreen(this)
}

/**
 * Oppo 刘海屏检测.
 */
private fun hasCutoutInOppoScreen(activity: Activity): Boolean {
    // This is a plain PackageManager feature query with no reflection, so there is no exception
    // path to handle here.
    val result = activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    info(activity::class.java, "hasCutoutInOppoScreen; result=$result")
    return result
}

/**
 * Vivo
 */
@SuppressLint("PrivateApi")
private fun hasCutoutInVivoScreen(activity: Activity): Boolean {
    // The result stays false if the class or method is missing or the call throws. The finally
    // block logs whatever value was reached in either case.
    var result = false
    val clazz: Class<*>?
    try {
        clazz = activity.classLoader.loadClass("android.util.FtFeature")
        val method = clazz.getMethod("isFeatureSupport", Int::class.java)
        // Method.invoke ignores its receiver argument for a static method, so passing the Class
        // object is harmless. A non-Boolean return makes the cast throw, and the catch turns that
        // into false.
        result = method.invoke(clazz, 0x00000020) as Boolean
    } catch (e: Exception) {
        warn(activity::class.java, "hasCutoutInVivoScreen " + e.javaClass + ", " + e.message)
    } finally {
        info(activity::class.java, "hasCutoutInVivoScreen; result=$result")
    }
    return result
}

/**
 * 华为
 */
private fun hasCutoutInHuaweiScreen(activity: Activity): Boolean {
    var result = false
    val clazz: Class<*>?
    try {
        clazz = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val method = clazz.getMethod("hasNotchInScreen")
        // Same pattern as the probe above, but with a no-argument method. Any reflection or cast
        // failure leaves the result false.
        result = method.invoke(clazz) as Boolean
    } catch (e: Exception) {
        warn(activity::class.java, "hasCutoutInHuaweiScreen " + e.javaClass + ", " + e.message)
    } finally {
        info(activity::class.java, "hasCutoutInHuaweiScreen; result=$result")
    }
    return result
}

/**
 * 锤子
 */
@SuppressLint("PrivateApi")
private fun hasCutoutInSmartisanScreen(activity: Activity): Boolean {
    var result = false
    val clazz: Class<*>?
    try {
        clazz = activity.classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
        val method = clazz.getMethod("isFeatureSupport", Int::class.java)
        // The integer flag is passed unchanged to the vendor method. If the class loader cannot
        // find the class, the catch logs a warning and the result stays false.
        result = method.invoke(clazz, 0x00000001) as Boolean
    } catch (e: Exception) {
        warn(activity::class.java, "hasCutoutInSmartisanScreen " + e.javaClass + ", " + e.message)
    } finally {
        info(activity::class.java, "hasCutoutInSmartisanScreen; result=$result")
    }
    return result
}

/**
 * 小米
 */
private fun hasCutoutInXiaomiScreen(activity: Activity): Boolean {
    var result = false
    val clazz: Class<*>?
    try {
        // This reads a system property through reflection on the hidden SystemProperties class.
        // The default 0 means an unset property gives false, and only the exact value 1 counts as
        // a cutout.
        clazz = Class.forName("android.os.SystemProperties")
        val method = clazz.getMethod("getInt", String::class.java, Int::class.java)
        result = method.invoke(clazz, "ro.miui.notch", 0) == 1
    } catch (e: Exception) {
        warn(activity::class.java, "hasCutoutInXiaomiScreen " + e.javaClass + ", " + e.message)
    } finally {
        info(activity::class.java, "hasCutoutInXiaomiScreen; result=$result")
    }
    return result
}

@TargetApi(28)
private fun hasCutoutOnAndroidP(activity: Activity): Boolean {
    var result = false
    // SDK 28 or the "P" preview codename means Android P or later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || Build.VERSION.CODENAME == "P") {
        val window = activity.window
        val decorView = window.decorView
        // rootWindowInsets is null until the decor view is attached to a window. Calling this too
        // early in the lifecycle therefore reports no cutout, even on devices that have one.
        result = decorView.rootWindowInsets?.displayCutout != null
        info(activity::class.java, "hasCutoutIfApiUpperP, result: $$result")
    }
    return result
}

fun Activity.shouldShowPermissionRationaleCompat(permission: String): Boolean {
    // Delegates to ActivityCompat, which handles the SDK-level differences for the caller.
    return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
}

fun Activity.requestPermissionsCompat(permissions: Array<out String>, requestCode: Int) {
    // The result arrives later through the activity's permission callback, tagged with
    // requestCode.
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

/**
 * 隐藏输入键盘.
 * @return 是否成功执行隐藏键盘操作
 */
fun Activity.hideKeyboard(): Boolean {
    // Without a focused view there is no window token to give the input method manager. The
    // function then reports false without trying to hide anything.
    val focus: View? = currentFocus
    // HIDE_NOT_ALWAYS asks the input method manager not to hide a keyboard that was shown with
    // SHOW_FORCED.
    return if (focus != null) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } else {
        false
    }
}
