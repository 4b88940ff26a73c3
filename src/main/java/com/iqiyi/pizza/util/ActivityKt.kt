/*
 * Extension helpers for an Activity: notification and permission checks, hiding the soft keyboard,
 * a liveness check and cutout detection. hasCutout ORs six private probes: four read
 * device-specific APIs through reflection or system properties, one checks a package-manager
 * feature and one reads the Android P window insets. Each probe logs its result through Logger2
 * and turns a failure into false. The helpers keep no state, but hasCutoutApiP only sees a cutout
 * once the decor view is attached to a window.
 */
package com.iqiyi.pizza.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.NotificationManagerCompat
import com.iqiyi.pizza.util2.Logger2

/**
 * areNotificationsDisabled
 *
 * @receiver Activity
 * @return Boolean
 */
fun Activity.areNotificationsDisabled() = !NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * shouldShowRequestPermissionRationale
 *
 * @receiver Activity
 * @param permission String
 * @return Boolean
 */
fun Activity.hasPermission(permission: String) = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

/**
 * request permissions
 *
 * @receiver Activity
 * @param permissions Array<String>
 * @param requestCode Int
 */
fun Activity.requestPermissions(permissions: Array<String>, requestCode: Int) = ActivityCompat.requestPermissions(this, permissions, requestCode)

/**
 * The probes run left to right and stop at the first true, so later probes and their log lines are
 * skipped on a match.
 */
val Activity.hasCutout: Boolean
    @TargetApi(28)
    get() = hasCutoutInOppo() || hasCutoutInVivo() || hasCutoutInHuawei()
            || hasCutoutApiP() || hasCutoutInSmartisan() || hasCutoutInXiaomi()

/**
 * Returns false when no view has focus, and otherwise what hideSoftInputFromWindow reports; a null
 * input-method service throws TypeCastException instead of returning false.
 */
fun Activity.hideKeyboard(): Boolean {
    return currentFocus?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
                ?: throw TypeCastException("null cannot be cast to non-null type android.view.inputmethod.InputMethodManager")
        (imm as android.view.inputmethod.InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
    }?: false
}

/**
 * 检测 Android P 以上设备
 * 刘海屏检测
 *
 * @receiver Activity
 * @return Boolean 是否支持刘海
 */
@TargetApi(28)
private fun Activity.hasCutoutApiP(): Boolean {
    // This returns false only when the SDK is below 28 and the codename is also not "P", so a
    // preview build named P still reaches the insets call.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && Build.VERSION.CODENAME != "P") {
        return false
    }
    // rootWindowInsets is null before the decor view is attached, for example during onCreate, and
    // that makes the result false.
    val cutout = window.decorView.rootWindowInsets?.displayCutout
    return (cutout != null).also {
        Logger2.info(this@hasCutoutApiP.javaClass, "hasCutoutIfApiUpperP, result: $$it")
    }
}

/**
 * 检测是否支持刘海屏-华为
 *
 * @return Boolean 是否支持刘海
 */
private fun Activity.hasCutoutInHuawei(): Boolean {
    var ret = false
    // Any exception here, such as a missing class or method or a non-Boolean result, is caught and
    // leaves ret false.
    try {
        val cl = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val get = cl.getMethod("hasNotchInScreen")
        // invoke on a static method ignores its receiver, so passing the Class object works.
        ret = get.invoke(cl) as Boolean
    } catch (e: Exception) {
        Logger2.warn(this@hasCutoutInHuawei.javaClass, "hasCutoutInHuaweiScreen ${e.javaClass}, ${e.message}")
    } finally {
        Logger2.info(this@hasCutoutInHuawei.javaClass, "hasCutoutInHuaweiScreen; result=$ret")
    }
    return ret
}

/**
 * 检测是否支持刘海屏-OPPO
 *
 * @return Boolean 是否支持刘海
 */
private fun Activity.hasCutoutInOppo(): Boolean {
    // Checks a package-manager feature flag with no reflection; an absent feature gives false.
    val ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    Logger2.info(this@hasCutoutInOppo.javaClass, "hasCutoutInOppoScreen; result=$ret")
    return ret
}

/**
 * 检测是否支持刘海屏-VIVO
 *
 * @return Boolean 是否支持刘海
 */
@SuppressLint("PrivateApi")
private fun Activity.hasCutoutInVivo(): Boolean {
    var ret = false
    // Uses the same try/catch/finally pattern as hasCutoutInHuawei: any failure leaves ret false,
    // and the result is logged either way.
    try {
        val ftFeature = classLoader.loadClass("android.util.FtFeature")
        val get = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
        ret = get.invoke(ftFeature, 0x20) as Boolean
    } catch (e: Exception) {
        Logger2.warn(this@hasCutoutInVivo.javaClass, "hasCutoutInVivoScreen ${e.javaClass}, ${e.message}")
    } finally {
        Logger2.info(this@hasCutoutInVivo.javaClass, "hasCutoutInVivoScreen; result=$ret")
    }
    return ret
}

/**
 * 检测是否支持刘海屏-小米
 *
 * @return Boolean 是否支持刘海
 */
private fun Activity.hasCutoutInXiaomi(): Boolean {
    @SuppressLint("PrivateApi")
    var ret = false
    try {
        val systemProperties = Class.forName("android.os.SystemProperties")
        val getInt = systemProperties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
        // getInt returns the default 0 when the property is unset, so only exactly 1 counts; 0 or
        // 2 gives false.
        ret = getInt.invoke(systemProperties, "ro.miui.notch", 0) == 1
    } catch (e: Exception) {
        Logger2.warn(this@hasCutoutInXiaomi.javaClass, "hasCutoutInXiaomiScreen ${e.javaClass}, ${e.message}")
    } finally {
        Logger2.info(this@hasCutoutInXiaomi.javaClass, "hasCutoutInXiaomiScreen; result=$ret")
    }
    return ret
}

/**
 * 检测是否支持刘海屏-锤子
 *
 * @return Boolean 是否支持刘海
 */
@SuppressLint("PrivateApi")
private fun Activity.hasCutoutInSmartisan(): Boolean {
    var ret = false
    // Uses the same pattern as hasCutoutInVivo, with the int argument passed to isFeatureSupport
    // as is.
    try {
        val displayUtilsSmt = classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
        val get = displayUtilsSmt.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
        ret = get.invoke(displayUtilsSmt, 0x00000001) as Boolean
    } catch (e: Exception) {
        Logger2.warn(this@hasCutoutInSmartisan.javaClass, "hasCutoutInSmartisanScreen ${e.javaClass}, ${e.message}")
    } finally {
        Logger2.info(this@hasCutoutInSmartisan.javaClass, "hasCutoutInSmartisanScreen; result=$ret")
    }
    return ret
}


/**
 * False once finish() has been called or after the Activity is destroyed.
 */
fun Activity.isAlive() = !isFinishing && !isDestroyed
