/*
 * Delegates a property to a private SharedPreferences file for Long, String, Int, Boolean and
 * Float values only. It picks the getter from the runtime type of the default and the putter from
 * the runtime type of the new value. The key is the explicit name, or the lowercased property name
 * when that name is empty.
 */
package com.velreren.qptimize.pref

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale
import kotlin.reflect.KProperty

class PrefDelegate<T>(private val context: Context, private val name: String, private val defaultValue: T,
                      private val prefsName: String) {

    private val prefs by lazy { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }

    private fun findPreference(key: String): T = with(prefs) {
        // A null from getString is replaced by an empty string because the result type is non-null
        // Any.
        val res: Any = when (defaultValue) {
            is Long -> getLong(key, defaultValue)
            is String -> getString(key, defaultValue) ?: ""
            is Int -> getInt(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            else -> throw IllegalArgumentException("This type can't be fetched from Preferences")

        }

        @Suppress("UNCHECKED_CAST")
        return@with res as T
    }

    /**
     * Example: with an empty name, a property called EXPERIMENT_UPDATE_VERSION is stored under
     * experiment_update_version. The lowercasing uses the device's default locale.
     */
    private fun findProperName(property: KProperty<*>) =
        name.ifEmpty { property.name.lowercase(Locale.getDefault()) }

    private fun putPreference(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> {
                throw IllegalArgumentException("This type can't be saved into Preferences")
            }
        }.apply()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(findProperName(property))

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(findProperName(property), value)
}
