package com.iqiyi.pizza.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Quoted CLIPS is literal text and the name resolves only to the second, so two calls within one
 * second produce the same name.
 */
private var fileNameFormat = "'CLIPS'_yyyyMMdd_HHmmss"
private val dcimPath: String = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}${File.separator}"
private val cameraDirPath: String = "${dcimPath}Camera/CLIPS/"

fun createDir() {
    val dir = File(cameraDirPath)
    if (!dir.exists()) {
        dir.mkdirs()
    }
}

private fun formatTimestamp(timestamp: Long): String {
    val date = Date(timestamp)
    val sdf = SimpleDateFormat(fileNameFormat)
    return sdf.format(date)
}

/**
 * return video file path in the app's files dir, named after the current time
 */
fun createVideoFileDir(context: Context): String {
    createDir()
    val filename = formatTimestamp(System.currentTimeMillis())
    return "${context.filesDir.absolutePath}/${filename}.mp4"
}

fun getParentDir(path: String): String {
    return File(path).parent
}

fun getReverseFilePath(path: String): String {
    // Appends to the whole path, extension included: "a.mp4" becomes "a.mp4-reverse.mp4".
    return "$path-reverse.mp4"
}
