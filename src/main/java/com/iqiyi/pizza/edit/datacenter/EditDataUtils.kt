/*
 * Saves any object to a file as Gson JSON text and reads such a file back into a given class, so
 * the two methods work as a pair on one path. Neither method throws: write failures are only
 * printed, and read failures are printed and yield null.
 */
package com.iqiyi.pizza.edit.datacenter

import com.google.gson.Gson
import com.iqiyi.pizza.utils.FileUtils
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlin.io.readText

object EditDataUtils {
    fun writeToFileAsJson(obj: Any, path: String) {
        var outputStream: FileOutputStream? = null
        try {
            FileUtils.makeDIRAndCreateFile(path)
            outputStream = FileOutputStream(path)
            // Kotlin's toByteArray encodes the JSON text as UTF-8.
            val json = Gson().toJson(obj).toByteArray()
            outputStream.write(json)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // A failed close is ignored so it cannot replace the outcome of the write.
            outputStream?.run {
                try {
                    close()
                } catch (e: IOException) {
                }
            }
        }
    }

    fun <T> readLocalJsonFile(path: String, clazz: Class<T>): T? {
        var inputStream: FileInputStream? = null
        var result: T? = null
        try {
            inputStream = FileInputStream(path)
            // Reads the whole file into one string, decoded with the platform default charset.
            val jsonString = InputStreamReader(inputStream).readText()
            result = Gson().fromJson<T>(jsonString, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.run {
                try {
                    close()
                } catch (e: Exception) {
                }
            }
        }
        // Stays null if opening, reading or parsing failed.
        return result
    }
}
