package com.iqiyi.pizza.util2

import android.os.Environment
import java.io.File

/**
 * Built once, and it ends with a separator so names can be appended directly.
 */
private val dcimDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator
private val cameraDirPath = dcimDirPath + "Camera/IQIYI/"
private val fileNameFormat = "'IQIYI'_yyyyMMdd_HHmmss"

fun getParentDir(path: String): String {
    // A path with no parent (such as an empty draft path) gives "".
    return File(path).parent ?: ""
}

fun toReversePath(path: String): String {
    // The suffix follows the extension: a.mp4 becomes a.mp4-reverse.mp4.
    return path + "-reverse.mp4"
}

/** The object form the edit screens call: each name gives the path's parent directory. */
object FilePaths {
    fun getParentDir(path: String): String = com.iqiyi.pizza.util2.getParentDir(path)
    fun getParentPath(path: String): String = getParentDir(path)
    fun getDirectory(path: String): String = getParentDir(path)
}
