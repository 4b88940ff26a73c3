/*
 * Looks up a public Activity method setStatusBarDarkIcon(boolean) by reflection, returning null
 * when the lookup throws.
 */
package com.iqiyi.pizza.util2

import android.app.Activity
import java.lang.reflect.Method

object StatusBarDarkIconMethod : () -> Method? {
    override fun invoke(): Method? = try {
        Activity::class.java.getMethod("setStatusBarDarkIcon", Boolean::class.java)
    } catch (e: Exception) {
        null
    }
}
