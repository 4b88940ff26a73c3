/*
 * Property delegate backed by the SharedPreferences file prefsName, opened lazily on first access.
 * The key is name, or the property name in lowercase when name is empty. Reads choose the getter
 * from the runtime type of defaultValue, and writes choose the putter from the runtime type of the
 * value. Only Long, String, Int, Boolean and Float are supported.
 */
package com.iqiyi.pizza.util2

import android.annotation.SuppressLint
import android.content.Context
import java.util.Locale
import kotlin.reflect.KProperty

@SuppressLint("CommitPrefEdits")
class NamedPreferenceDelegate<ReturnType>(
    private val context: Context,
    private val name: String,
    private val defaultValue: ReturnType,
    private val prefsName: String) {

    private val prefs by lazy { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): ReturnType = readValue(name.keyIfEmpty(property))

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ReturnType) {
        writeValue(name.keyIfEmpty(property), value)
    }

    /**
     * For example, a property called userToken with an empty name uses the key "usertoken".
     */
    private fun String.keyIfEmpty(property: KProperty<*>): String =
        if (this.isEmpty()) property.name.lowercase(Locale.getDefault()) else this

    @Suppress("UNCHECKED_CAST")
    private fun readValue(name: String): ReturnType = with(prefs) {
        // Any other default type, including null, throws IllegalArgumentException.
        val res: Any = when (defaultValue) {
            is Long -> getLong(name, defaultValue)
            is String -> getString(name, defaultValue)
            is Int -> getInt(name, defaultValue)
            is Boolean -> getBoolean(name, defaultValue)
            is Float -> getFloat(name, defaultValue)
            else -> throw IllegalArgumentException("This type can't be fetched from Preferences")
        }
        // The cast is unchecked because of erasure, so a wrong ReturnType fails only where the
        // caller uses the value.
        res as ReturnType
    }

    private fun writeValue(name: String, value: Any?) {
        // Changes are committed with apply(), which writes asynchronously. A null or unsupported
        // value throws before apply(), so nothing is stored.
        prefs.edit().apply {
            when(value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }.apply()
        }
    }
}
