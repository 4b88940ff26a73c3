/*
 * Gives the pixel height of the system navigation bar, or 0 when there is none or the vendor
 * setting read is nonzero. getNavigationBarHeight needs both hasNavigationBar, which reads the
 * framework's config_showNavigationBar flag as overridden by the qemu.hw.mainkeys property, and
 * isNavigationGestureOff, which reads a settings key chosen through RomDetector.
 */
package com.iqiyi.pizza.util2

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.view.ViewConfiguration

object NavigationBarUtils {

    private fun isNavigationGestureOff(context: Context): Boolean {
        val name: String = if (RomDetector.instance.isEmui()) {
            "navigationbar_is_min"
        } else if (RomDetector.instance.isMiui()) {
            "force_fsg_nav_bar"
        } else if (RomDetector.instance.isVivo() || RomDetector.instance.isOppo()) {
            "navigation_gesture_on"
        } else {
            "navigationbar_is_min"
        }

        // Before Lollipop the key is read from System settings; after that, Vivo and Oppo keep it
        // in Secure and others in Global. A missing key reads as 0, which counts as gestures off.
        val result = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Settings.System.getInt(context.contentResolver, name, 0)
        } else {
            if (RomDetector.instance.isVivo() || RomDetector.instance.isOppo())
                Settings.Secure.getInt(context.contentResolver, name, 0)
            else
                Settings.Global.getInt(context.contentResolver, name, 0)
        }
        return result == 0
    }

    fun getNavigationBarHeight(context: Context): Int {
        if (hasNavigationBar(context) && isNavigationGestureOff(context)) {
            val resources = context.getResources()
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // A zero id means the framework has no such dimen, so the height stays 0.
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId)
            }
        }
        return 0
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun hasNavigationBar(context: Context): Boolean {
        val res: Resources = context.getResources()
        val resourceId: Int = res.getIdentifier("config_showNavigationBar", "bool", "android")
        if (resourceId != 0) {
            val hasNav: Boolean = res.getBoolean(resourceId)
            // check override flag
            val sNavBarOverride: String? = readMainKeysProperty()
            // An override of "1" forces no bar and "0" forces one; null or any other value keeps
            // the framework flag.
            if ("1" == sNavBarOverride) {
                return false
            } else if ("0" == sNavBarOverride) {
                return true
            } else {
                return hasNav
            }
        } else { // fallback
            // Without the framework flag, a device lacking a permanent menu key is taken to show a
            // bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey()
        }
    }

    private fun readMainKeysProperty(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                val spClz = Class.forName("android.os.SystemProperties")
                val method2 = spClz.getDeclaredMethod("get", String::class.java)
                method2.isAccessible = true
                return method2.invoke(null, "qemu.hw.mainkeys") as String
            } catch (e: Throwable) {
                // 读取失败时视为未设置
            }
        }
        return null
    }
}
