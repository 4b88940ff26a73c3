/*
 * Decides whether the device shows an on-screen navigation bar and, if so, reads its pixel height
 * from the framework's navigation_bar_height dimen. hasNavBar starts from the framework flag
 * config_showNavigationBar and lets the qemu.hw.mainkeys system property, read by reflection,
 * override it. Without that flag, it assumes a bar whenever there is no permanent menu key.
 */
package com.iqiyi.pizza.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.ViewConfiguration

object NaviBarUtils {

    fun getNavigationBarHeight(context: Context): Int {
        if (hasNavBar(context)) {
            val resources = context.resources
            val resourceId = resources.getIdentifier(
                "navigation_bar_height", "dimen", "android"
            )
            // getIdentifier returns 0 for a missing resource, which leaves the height at 0.
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId)
            } //end if
        } //end if
        return 0
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun hasNavBar(context: Context): Boolean {
        val resources = context.resources
        var rid = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (rid != 0) {
            val haveNav = resources.getBoolean(rid)
            val systemPropertieStr = readSystemProperty()
            // A property value of "1" hides the bar and "0" shows it, whatever the resource says;
            // any other value, null included, keeps the resource flag.
            if ("1" == systemPropertieStr) {
                return false
            }
            if ("0" == systemPropertieStr) {
                return true
            }
            return haveNav
        }

        return !ViewConfiguration.get(context).hasPermanentMenuKey()
    }

    private fun readSystemProperty():String? {
        var ret: String? = null
        // Below KITKAT the property is not read and null comes back, so the resource flag decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                val clazz = Class.forName("android.os.SystemProperties")
                val getter = clazz.getDeclaredMethod("get", String::class.java)
                getter.isAccessible = true
                // Any failure of this reflective call is swallowed and leaves ret null.
                ret = getter.invoke(null, "qemu.hw.mainkeys") as String
            } catch(t: Throwable) {
            }
        } //end if
        return ret
    }

}
