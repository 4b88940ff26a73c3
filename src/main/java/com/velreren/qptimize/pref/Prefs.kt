/*
 * Exposes app settings as properties stored in the qptimize-pref file, each keyed by its
 * lowercased property name because every delegate gets an empty name.
 */
package com.velreren.qptimize.pref

import android.annotation.SuppressLint
import com.velreren.qptimize.constant.ApplicationContext

@SuppressLint("StaticFieldLeak")
object Prefs {

    private fun <T> prefNullable(default: T) =
        NullablePreference(ApplicationContext.app!!, "", default, PREFS_NAME)

    /**
     * ApplicationContext.app must be set before Prefs is first touched, because each property
     * initializer calls this and the !! throws on null.
     */
    private fun <T : Any> pref(default: T) = PrefDelegate(ApplicationContext.app!!, "", default, PREFS_NAME)

    var DEVICE_ID by pref("")

    /** 试验的定义 */
    var EXPERIMENTS_DEFINITION by pref("")
    /** 试验的结果 */
    var EXPERIMENTS_RESULTS by pref("")

    /** 试验更新版本号 */
    var EXPERIMENT_UPDATE_VERSION by pref(0)
}

const val PREFS_NAME = "qptimize-pref"
