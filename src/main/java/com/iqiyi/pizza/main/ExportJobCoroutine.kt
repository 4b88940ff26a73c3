/*
 * Copies the video at path into the public DCIM/Camera folder under a name formatted from the
 * current date, with an .mp4 extension. It returns the new file, or null on failure.
 */
package com.iqiyi.pizza.main

import android.os.Environment
import com.iqiyi.pizza.util.ensureDirectory
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.mbToBytes
import java.io.File
import java.util.Date

internal fun PublishViewModel2.exportJobCoroutine(path: String, callback: (String) -> Unit): File? {
    val sourceFile = File(path)
    // Below 300 MB by lessThanTargetSize, no copy happens: the callback gets a message on the main
    // dispatcher, and null is returned at once.
    if (lessThanTargetSize(sourceFile, 300L.mbToBytes())) {
        launchWithContext(mainDispatcher) { callback("空间不足") }
        return null
    } else {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
        val destinationDir = File("$path/Camera")
        val destinationFile = File(destinationDir, "${dateFormat.format(Date())}.mp4")
        // The folder must exist before copyTo. Without overwrite, copyTo throws if the target name
        // already exists, and that is caught as null.
        destinationFile.parentFile.ensureDirectory()
        return try {
            sourceFile.copyTo(destinationFile)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
