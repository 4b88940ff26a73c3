/*
 * Property delegate over the SharedPreferences file prefsName, always using the fixed key name. It
 * handles the same primitive types and String as NamedPreferenceDelegate. It also routes null and
 * Serializable values to the putSerializable and getSerializable extensions. The read path is
 * chosen from the runtime type of the default, and the write path from the runtime type of the
 * value.
 */
package com.iqiyi.pizza.util2

import android.annotation.SuppressLint
import android.content.Context
import com.iqiyi.pizza.util.getSerializable
import com.iqiyi.pizza.util.putSerializable
import java.io.Serializable
import kotlin.reflect.KProperty

@SuppressLint("CommitPrefEdits")
class PreferenceDelegate<ReturnType>(
    internal val context: Context,
    private val name: String,
    private val defaultValue: ReturnType,
    internal val prefsName: String) {

    private val prefs by lazy { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }

    /**
     * The property's own name is ignored, so two properties given the same name share one stored
     * entry.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ReturnType = readValue(name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ReturnType) {
        writeValue(name, value)
    }

    private fun writeValue(name: String, value: Any?) {
        // The trailing apply() commits the edit asynchronously once the when has staged the value.
        // An unsupported type throws first, so nothing is committed.
        prefs.edit().apply {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                // A null value is passed on as a null Serializable rather than rejected.
                null, is Serializable -> {
                    val s: Serializable? = value as Serializable?
                    putSerializable(name, s)
                }
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }
        }.apply()
    }

    @Suppress("UNCHECKED_CAST")
    private fun readValue(name: String, default: ReturnType): ReturnType = with(prefs) {
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            // When getSerializable yields null, the default is returned. This also covers a null
            // default.
            null, is Serializable -> {
                getSerializable(name) ?: default
            }
            else -> throw IllegalArgumentException("This type can't be fetched from Preferences")
        }
        // The cast is unchecked because of erasure, so a type mismatch shows up only where the
        // caller uses the value.
        res as ReturnType
    }
}
