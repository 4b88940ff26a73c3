/*
 * Copies a raw resource byte for byte into filePath, replacing any existing file; read and write
 * errors propagate as IOException.
 */
package com.iqiyi.pizza.util

import android.content.res.Resources
import java.io.FileOutputStream
import java.io.IOException

@Throws(IOException::class)
fun Resources.copyRawResource(resId: Int, filePath: String) {
    val inputStream = openRawResource(resId)
    // If the output can't be opened, the input is closed before rethrowing so it doesn't leak.
    val fos = try {
        FileOutputStream(filePath)
    } catch (e: Throwable) {
        inputStream?.close()
        throw e
    }
    try {
        inputStream?.use { input ->
            val buf = ByteArray(1024)
            var bytesRead = 0
            while (bytesRead != -1) {
                bytesRead = input.read(buf)
                if (bytesRead != -1) {
                    fos.write(buf, 0, bytesRead)
                }
            }
        }
    } finally {
        closeQuietly(fos)
    }
}
