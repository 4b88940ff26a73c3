/*
 * Copies a raw resource, byte for byte, into the file at filePath.
 */
package com.iqiyi.pizza.ext

import android.content.res.Resources
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * ResourcesExtensions
 */
fun Resources.copyRawResource(rawId: Int, filePath: String) {
    var stream: OutputStream? = null
    try {
        val ins = openRawResource(rawId)
        stream = FileOutputStream(filePath)
        val buf = ByteArray(1024)
        // Reads 1024-byte chunks until read returns -1, and use closes the input.
        ins?.use { input ->
            var len = 0
            while (len != -1) {
                len = input.read(buf)
                if (len != -1) {
                    stream.write(buf, 0, len)
                }
            }
        }
    } catch (e: Throwable) {
        // The output is closed before the error is rethrown; on success it is closed after the
        // loop instead.
        stream?.closeFinally()
        throw e
    }
    stream?.closeFinally()
}
