/*
 * Stores Serializable objects in SharedPreferences as Base64 text of their Java serialization, and
 * reads them back. putSerializable writes through an Editor, so the value persists only after the
 * caller commits or applies, and getSerializable decodes with the same Base64 flags.
 */
package com.iqiyi.pizza.util

import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

inline fun <T : Serializable> SharedPreferences.Editor.putSerializable(name: String, serializable: T?): SharedPreferences.Editor {
    var str: String? = null
    if (serializable == null) {
        // Null is stored as an empty string, which getSerializable treats as absent and returns
        // null for.
        putString(name, "")
        return this
    }
    val byteArrayOutputStream = ByteArrayOutputStream()
    var objectOutputStream: ObjectOutputStream? = null
    try {
        objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(serializable)
        str = String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
    } catch (e: IOException) {
        // After an IOException str stays null, and the previously stored value is kept.
        e.printStackTrace()
    } finally {
        byteArrayOutputStream.close()
        objectOutputStream?.close()
    }
    if (str != null) putString(name, str)
    return this
}

inline fun <reified T : Serializable> SharedPreferences.getSerializable(name: String): T? {
    var objectInputStream: ObjectInputStream? = null
    var byteArrayInputStream: ByteArrayInputStream? = null
    try {
        val productBase64 = getString(name, "")
        // A missing key and an empty string both give null.
        if (productBase64.isNullOrEmpty()) {
            return null
        }
        val bytes = Base64.decode(productBase64.toByteArray(), Base64.DEFAULT)
        byteArrayInputStream = ByteArrayInputStream(bytes)
        objectInputStream = ObjectInputStream(byteArrayInputStream)
        // T is reified, so this cast is checked: a stored object of another type throws
        // ClassCastException, which the catch turns into null, as it does corrupt Base64 or stream
        // data.
        return objectInputStream.readObject() as T
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        byteArrayInputStream?.close()
        objectInputStream?.close()
    }
    return null
}
