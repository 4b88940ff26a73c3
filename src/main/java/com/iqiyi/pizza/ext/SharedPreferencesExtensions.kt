/*
 * Saves Serializable objects in SharedPreferences as Base64 text of their Java serialization, and
 * reads them back. putSerializable only writes to the Editor, so the caller must still commit or
 * apply. getSerializable decodes the same format.
 */
package com.iqiyi.pizza.ext

import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * SharedPreferencesExtensions
 */
fun <T : Serializable> SharedPreferences.Editor.putSerializable(name: String, value: T?): SharedPreferences.Editor {
    if (value == null) {
        // Null is stored as an empty string, which getSerializable reads back as null.
        putString(name, "")
    } else {
        val baos = ByteArrayOutputStream()
        var oos: ObjectOutputStream? = null
        var objBase64: String? = null
        try {
            // Build serialized obj Base64 String
            oos = ObjectOutputStream(baos)
            oos.writeObject(value)
            val objBytes = baos.toByteArray()
            // Base64.DEFAULT inserts line breaks, which the matching decode accepts.
            objBase64 = String(android.util.Base64.encode(objBytes, Base64.DEFAULT))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            baos.close()
            oos?.close()
        }
        // After an IOException objBase64 is null, and the previously stored value is kept.
        if (objBase64 != null) putString(name, objBase64)
    }
    return this
}

/**
 * 获取SharedPreferences数据 序列化
 *
 * @return 序列化对象数据
 */
fun <T : Serializable> SharedPreferences.getSerializable(name: String): T? {
    return try {
        val objStr = getString(name, "")
        // A missing key also yields the empty default and so gives null.
        if (objStr.isEmpty()) return null

        val objBytes = Base64.decode(objStr.toByteArray(), Base64.DEFAULT)
        // The cast to T is unchecked because T is erased. A stored object of another type
        // therefore fails only where the caller uses it, outside this try.
        val obj = ObjectInputStream(ByteArrayInputStream(objBytes)).use { objectInputStream ->
            objectInputStream.readObject() as T
        }
        obj
    } catch (e: Exception) {
        // Any decode or deserialization failure, such as a changed class, is printed and gives
        // null.
        e.printStackTrace()
        null
    }
}
