/*
 * Reads a whole file as text and parses it with Gson into the given class. It returns null on any
 * exception, and the stream is closed in finally, with errors from closing ignored.
 */
package com.iqiyi.pizza.editdata

import com.google.gson.Gson
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * JsonFileReader
 */
object JsonFileReader {

    fun <T> readJsonFile(path: String, clazz: Class<T>): T? {
        var fis: FileInputStream? = null
        return try {
            fis = FileInputStream(path)
            val inputStreamReader = InputStreamReader(fis)
            val buffer = inputStreamReader.readText()
            val gson = Gson()
            gson.fromJson(buffer, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
            }
        }
    }
}
