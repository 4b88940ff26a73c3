/*
 * Keeps the uploader's token strings and expiry time in a private SharedPreferences file through
 * delegates made by pref. Each read and write goes straight to that file, so the values outlive
 * the process.
 */
package com.velreren.qyuploader.data.local.pref

import android.content.Context
import com.velreren.qyuploader.common.EnvironmentInfo
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The uploader's stored oven tokens, kept in the app context that EnvironmentInfo.initialize set;
 * each property is stored under its own name.
 */
object Prefs {

    private const val PREFS_NAME = "qyuploader_prefs"

    var ACCESS_TOKEN by pref("")
    var REFRESH_TOKEN by pref("")
    var EXPIRED_AT by pref(0L)

    private fun <T : Any> pref(default: T) = object : ReadWriteProperty<Any, T> {
        // appContext is forced with !!, so reading or writing any token before
        // EnvironmentInfo.initialize throws a NullPointerException.
        private fun prefs() = EnvironmentInfo.appContext!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Only Long and String are handled: any other default is read as a String, and the cast to
        // T is unchecked.
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T = when (default) {
            is Long -> prefs().getLong(property.name, default)
            else -> prefs().getString(property.name, default as String)
        } as T

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            val editor = prefs().edit()
            when (value) {
                is Long -> editor.putLong(property.name, value)
                else -> editor.putString(property.name, value as String)
            }
            editor.apply()
        }
    }
}
