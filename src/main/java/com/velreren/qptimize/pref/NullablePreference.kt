/*
 * Backs a delegated property with one key of a private SharedPreferences file, and that key is the
 * name given at construction. Reads choose a getter by the runtime type of the default. Writes
 * choose a putter by the runtime type of the new value. Null and other Serializable values are
 * stored as Base64 text of their Java serialization, and each write is applied asynchronously
 * through apply().
 */
package com.velreren.qptimize.pref

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.reflect.KProperty

class NullablePreference<T>(private val context: Context, private val name: String, private val defaultValue: T,
                            private val prefsName: String) {

    /**
     * Lazy, so the Context is not used until the first get or set.
     */
    private val prefs by lazy { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }

    private fun findPreference(key: String, default: T): T = with(prefs) {
        // The branch follows the default's type, not what is stored, so a null default always
        // reads through getSerializable. The primitive and String branches come first because
        // those types are also Serializable and would otherwise be deserialized.
        val res: Any? = when (default) {
            is Long -> getLong(key, default)
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Boolean -> getBoolean(key, default)
            is Float -> getFloat(key, default)
            null, is Serializable -> getSerializable(this, key)
            else -> throw IllegalArgumentException("This type can't be fetched from Preferences")
        }

        // T is erased, so this cast is not checked here; a mismatch surfaces as a
        // ClassCastException where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return@with res as T
    }

    private fun getSerializable(prefs: SharedPreferences, key: String): Serializable? {
        var fi: ByteArrayInputStream? = null
        var oi: ObjectInputStream? = null
        try {
            val fiByte: String? = prefs.getString(key, "")
            // An empty string is how putSerializable records null, so both a missing key and a
            // stored null read back as null.
            if (fiByte == null || fiByte.isEmpty()) {
                return null
            }
            val `is` = Base64.decode(fiByte.toByteArray(), Base64.DEFAULT)
            fi = ByteArrayInputStream(`is`)
            oi = ObjectInputStream(fi)
            return oi.readObject() as Serializable
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fi?.close()
            oi?.close()
        }
        return null
    }

    private fun putPreference(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            // A null value lands here whatever T is, so a nullable String property set to null is
            // saved as an empty string.
            null, is Serializable -> {
                putSerializable(this@with, key, value as Serializable?)
            }
            else -> {
                throw IllegalArgumentException("This type can't be saved into Preferences")
            }
        }.apply()
    }

    private fun putSerializable(editor: SharedPreferences.Editor,
                                key: String,
                                preference: Serializable?): SharedPreferences.Editor {
        if (preference == null) {
            editor.putString(key, "")
            return editor
        }
        val objOut = ByteArrayOutputStream()
        var string: String? = null
        var out: ObjectOutputStream? = null
        try {
            out = ObjectOutputStream(objOut)
            out.writeObject(preference)
            val byteArray = objOut.toByteArray()
            val `is` = Base64.encode(byteArray, Base64.DEFAULT)
            string = String(`is`)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            objOut.close()
            out?.close()
        }
        // If serialization failed, the key is left untouched, so the previous value survives the
        // apply().
        if (string != null) {
            editor.putString(key, string)
        }
        return editor
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)
}
