/*
 * Resolves the app's named working folders and its emoticon list, and runs two 30-day reminder
 * checks. getStorageDir prefers a subfolder of the external cache, then the external files area,
 * then internal storage; getFilesStorageDir skips the cache step. Each directory getter resolves,
 * and usually creates, its folder on every call, so the grouped getters and loadEmoticons touch
 * the file system each time. isPopupDue and isDialogDue compare the current time with timestamps
 * held in PrefSettings, and the AppDirectories object forwards its members to the top-level
 * functions.
 */
package com.iqiyi.pizza.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.Emoticon
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

// 功能描述：应用文件路径

/**
 * 获取外部存储目录
 */
private fun getStorageDir(context: Context, name: String): File {
    // An empty name is rejected with IOException; every getter here passes a fixed non-empty name.
    if (TextUtils.isEmpty(name)) {
        val message = "directory name must not be empty"
        throw IOException(message)
    }

    // For the name "Avatar" this gives <external cache>/Avatar.
    val path = "${context.externalCacheDir?.absolutePath}${File.separator}$name"
    var directory = File(path)

    // Falls back only when the folder is missing and cannot be created. It tries
    // getExternalFilesDir(name) first, accepted once that folder exists, and then filesDir/name.
    if (!directory.exists() && !directory.mkdirs()) {
        val fallbackExternal = context.getExternalFilesDir(name)
        if (fallbackExternal != null) {
            if (fallbackExternal.exists() || fallbackExternal.mkdirs()) {
                return fallbackExternal
            }
        }

        // This internal path is returned without exists or mkdirs, so it may not exist yet;
        // callers that need the folder must create it.
        val fallbackPath = "${context.filesDir.absolutePath}${File.separator}$name"
        directory = File(fallbackPath)
    }

    return directory
}

/**
 * 获取外部文件目录，不可用时使用内部文件目录
 */
private fun getFilesStorageDir(context: Context, name: String): File {
    if (TextUtils.isEmpty(name)) {
        val message = "directory name must not be empty"
        throw IOException(message)
    }

    // The external files folder is used when it is available and present; otherwise filesDir/name
    // is returned without being created.
    val fallbackExternal = context.getExternalFilesDir(name)
    if (fallbackExternal != null) {
        if (fallbackExternal.exists() || fallbackExternal.mkdirs()) {
            return fallbackExternal
        }
    }

    val fallbackPath = "${context.filesDir.absolutePath}${File.separator}$name"
    return File(fallbackPath)
}

/**
 * Calling this resolves, and where possible creates, every listed folder; it includes the internal
 * cacheDir but omits Edit, Emoticon, Font, Log and Pingback.
 */
fun getAllDirs(context: Context): Array<File> = arrayOf(
        getFramesDir(context),
        context.cacheDir,
        getMoviesDir(context),
        getMusicDir(context),
        getStickersDir(context),
        getAvatarDir(context),
        getThumbnailDir(context),
        getScenesDir(context),
        getUpdateDir(context),
        getPictureDir(context),
        getPublishedDir(context))

fun loadEmoticons(context: Context): List<Emoticon> {
    val emoticons = context.resources.getStringArray(R.array.emoticon_map)
    return emoticons.mapIndexed { index, emoticon ->
        val name = emoticon.split(":")[0]
        val filename = emoticon.split(":")[1]
        // getEmoticonDir is resolved again for every entry.
        val path = "${getEmoticonDir(context).absolutePath}/$filename"
        Emoticon(index, name, path, -1)
    }
}

fun deleteUpdateDir(context: Context) {
    // getUpdateDir may create the folder only for it to be deleted. deleteRecursively removes the
    // folder with all its contents, and its boolean result is ignored.
    val dir = getUpdateDir(context)
    if (dir.exists()) {
        context.runSafe {
            dir.deleteRecursively()
        }
    }
}

fun getAvatarDir(context: Context): File = getStorageDir(context, "Avatar")

fun getEditDir(context: Context): File = getStorageDir(context, "Edit")

/**
 * 缓存：外部存储及内部存储Frames标签
 */
fun getFramesDir(context: Context): File = getStorageDir(context, "Frames")

/**
 * 缓存：外部存储及内部存储Movies标签
 */
fun getMoviesDir(context: Context): File = getStorageDir(context, Environment.DIRECTORY_MOVIES)

fun getPictureDir(context: Context): File = getStorageDir(context, "Picture")

fun getPublishedDir(context: Context): File = getStorageDir(context, "Published")

fun getThumbnailDir(context: Context): File = getStorageDir(context, "Thumbnail")

fun getEmoticonDir(context: Context): File = getFilesStorageDir(context, "Emoticon")

fun getFontDir(context: Context): File = getFilesStorageDir(context, "Font")

fun getLogDir(context: Context): File = getFilesStorageDir(context, "Log")

fun getMusicDir(context: Context): File = getFilesStorageDir(context, Environment.DIRECTORY_MUSIC)

fun getPingbackDir(context: Context): File = getFilesStorageDir(context, "Pingback")

fun getScenesDir(context: Context): File = getFilesStorageDir(context, "Scenes")

fun getStickersDir(context: Context): File = getFilesStorageDir(context, "Stickers")

fun getUpdateDir(context: Context): File = getFilesStorageDir(context, "Update")

fun getMusicAndThumbnailDirs(context: Context): Array<File> = arrayOf(
    getMusicDir(context),
    getThumbnailDir(context)
)

fun getFramesAndMoviesDirs(context: Context): Array<File> = arrayOf(
    getFramesDir(context),
    getMoviesDir(context)
)

fun isPopupDue(context: Context): Boolean {
    val currentTimeMillis = System.currentTimeMillis()
    val diff = currentTimeMillis - PrefSettings.NOTIFICATION_LAST_POPUP_TIME
    // The check is due once 30 days (2,592,000,000 ms) have passed since
    // NOTIFICATION_LAST_POPUP_TIME, and exactly 30 days counts as due. A stored time later than
    // now gives a negative diff and false.
    val popupInterval = TimeUnit.DAYS.toMillis(30L)
    return diff >= popupInterval
}

fun isDialogDue(context: Context): Boolean {
    val currentTimeMillis = System.currentTimeMillis()
    val diff = currentTimeMillis - PrefSettings.NOTIFICATION_LAST_DIALOG_TIME
    // The same 30-day rule, measured from NOTIFICATION_LAST_DIALOG_TIME.
    val dialogInterval = TimeUnit.DAYS.toMillis(30L)
    return diff >= dialogInterval
}

/**
 * The callers' name for the functions of this file: AppDirectories.getFontDir(context) and so on.
 */
object AppDirectories {
    fun deleteUpdateDir(context: Context) = com.iqiyi.pizza.util.deleteUpdateDir(context)
    fun getAllDirs(context: Context): Array<File> = com.iqiyi.pizza.util.getAllDirs(context)
    fun getAvatarDir(context: Context): File = com.iqiyi.pizza.util.getAvatarDir(context)
    fun getEditDir(context: Context): File = com.iqiyi.pizza.util.getEditDir(context)
    fun getEmoticonDir(context: Context): File = com.iqiyi.pizza.util.getEmoticonDir(context)
    fun getFontDir(context: Context): File = com.iqiyi.pizza.util.getFontDir(context)
    fun getFramesAndMoviesDirs(context: Context): Array<File> = com.iqiyi.pizza.util.getFramesAndMoviesDirs(context)
    fun getMoviesDir(context: Context): File = com.iqiyi.pizza.util.getMoviesDir(context)
    fun getMusicAndThumbnailDirs(context: Context): Array<File> = com.iqiyi.pizza.util.getMusicAndThumbnailDirs(context)
    fun getMusicDir(context: Context): File = com.iqiyi.pizza.util.getMusicDir(context)
    fun getPictureDir(context: Context): File = com.iqiyi.pizza.util.getPictureDir(context)
    fun getPingbackDir(context: Context): File = com.iqiyi.pizza.util.getPingbackDir(context)
    fun getPublishedDir(context: Context): File = com.iqiyi.pizza.util.getPublishedDir(context)
    fun getScenesDir(context: Context): File = com.iqiyi.pizza.util.getScenesDir(context)
    fun getStickersDir(context: Context): File = com.iqiyi.pizza.util.getStickersDir(context)
    fun getThumbnailDir(context: Context): File = com.iqiyi.pizza.util.getThumbnailDir(context)
    fun getUpdateDir(context: Context): File = com.iqiyi.pizza.util.getUpdateDir(context)
    fun isDialogDue(context: Context): Boolean = com.iqiyi.pizza.util.isDialogDue(context)
    fun loadEmoticons(context: Context): List<Emoticon> = com.iqiyi.pizza.util.loadEmoticons(context)
}
