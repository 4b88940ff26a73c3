/*
 * Context extensions that resolve the app's storage directories, group them into lists for cache
 * cleanup, clear the update directory, check notification-prompt cooldowns and build the emoticon
 * list from a string-array resource. Cache subdirectories go through one fallback helper that
 * tries external cache, then external files, then internal files storage. The other directories
 * come straight from getExternalFilesDir.
 */
package com.iqiyi.pizza.ext

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.utils.warn
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 扩展函数，获取外部视频缓存目录.
 */
fun Context.getExternalCacheMovieDir(): File = ensureExternalCacheSubDir(this, Environment.DIRECTORY_MOVIES)

/**
 * 扩展函数，获取外部帧缓存目录.
 */
fun Context.getExternalCacheFrameDir(): File = ensureExternalCacheSubDir(this, "Frames")

/**
 * 扩展函数，获取外部编辑缓存目录.
 */
fun Context.getExternalCacheEditDir(): File = ensureExternalCacheSubDir(this, "Edit")

/**
 * 扩展函数，获取music目录.
 */
fun Context.getExternalMusicDir(): File = getExternalFilesDir(Environment.DIRECTORY_MUSIC)

/**
 * 扩展函数，获取sticker目录.
 */
fun Context.getExternalStickerDir(): File = getExternalFilesDir("Stickers")

/**
 * 扩展函数，获取外部头像缓存目录.
 */
fun Context.getExternalCacheAvatarDir(): File = ensureExternalCacheSubDir(this, "Avatar")

/**
 * 扩展函数，获取字体目录.
 */
fun Context.getExternalFontDir(): File? = getExternalFilesDir("Font")

/**
 * 扩展函数，获取外部缩略图缓存目录.
 */
fun Context.getExternalCacheThumbnailDir(): File = ensureExternalCacheSubDir(this, "Thumbnail")

fun Context.getExternalScenesDir(): File = getExternalFilesDir("Scenes")

fun Context.getExternalUpdateDir(): File? = getExternalFilesDir("Update")

fun Context.getExternalLogDir(): File = getExternalFilesDir("Log")

fun Context.getExternalCachePicDir() = ensureExternalCacheSubDir(this, "Picture")

fun Context.getExternalEmoticonDir(): File? = getExternalFilesDir("Emoticon")

/**
 * 获取ping back目录
 */
fun Context.getExternalPingbackDir(): File = getExternalFilesDir("Pingback")

/**
 * Font, log, emoticon and pingback directories are not in this list, so cleaning it leaves them
 * alone. cacheDir is the only internal-storage entry.
 */
fun Context.getAllCleanableCacheDirs(): Array<out File?> = arrayOf(
        getExternalCacheFrameDir(),
        cacheDir,
        getExternalCacheMovieDir(),
        getExternalMusicDir(),
        getExternalStickerDir(),
        getExternalCacheAvatarDir(),
        getExternalCacheThumbnailDir(),
        getExternalScenesDir(),
        getExternalUpdateDir(),
        getExternalCachePicDir()
)

/**
 * Frame and movie caches only, both also present in the cleanable list.
 */
fun Context.getPeriodicallyCleanCacheDirs(): Array<out File?> = arrayOf(
        getExternalCacheFrameDir(),
        getExternalCacheMovieDir())

/**
 * Music and thumbnail directories, both also present in the cleanable list.
 */
fun Context.getLimitAliveTimeCacheDirs(): Array<out File?> = arrayOf(
        getExternalMusicDir(),
        getExternalCacheThumbnailDir())

/**
 * Example: with dirName "Frames", the helper returns externalCache/Frames if it exists or mkdirs
 * succeeds. Failing that, it tries getExternalFilesDir("Frames"), and after that filesDir/Frames.
 * An empty name throws IOException before any lookup.
 */
private fun ensureExternalCacheSubDir(context: Context, dirName: String): File {
    if (TextUtils.isEmpty(dirName)) {
        throw IOException("directory name must not be empty")
    }

    var destDir: File? = null
    var destDirFilePath = ""

    if (context.externalCacheDir != null) {
        destDirFilePath = context.externalCacheDir.absolutePath + File.separator + dirName
        destDir = File(destDirFilePath)
    }

    // && binds tighter than ||, so this means: no candidate path, or a directory that is missing
    // and could not be created.
    if (destDir == null || !destDir.exists() && !destDir.mkdirs()) {
        destDir = context.getExternalFilesDir(dirName)
        if (destDir == null || !destDir.exists() && !destDir.mkdirs()) {
            // This last fallback is returned without exists or mkdirs checks, so the caller may
            // get a directory that is not created yet.
            destDirFilePath = context.filesDir.absolutePath + File.separator + dirName
            destDir = File(destDirFilePath)
        }
    }
    return destDir
}

fun Context.cleanApk() {
    val dir = getExternalUpdateDir()
    // deleteRecursively removes the directory itself, not only its contents. Its Boolean result is
    // ignored, and anything thrown is only logged.
    if (dir != null && dir.exists()) {
        try {
            dir.deleteRecursively()
        } catch (e: Throwable) {
            warn(Context::class.java, "runSafe", e)
        }
    }
}

/**
 * 检查当前时间与上次弹窗的时间差，是否可以弹出通知设置提示对话框
 */
fun Context.checkNotificationDialogTime(): Boolean {
    // The stored time and currentTimeMillis are compared as raw millisecond counts. Example: a
    // stored time 10 days ago gives 10 < 30 days, so false. If the stored value is 0, the
    // difference is huge and the check passes.
    return System.currentTimeMillis() - PrefSettings.NOTIFICATION_LAST_DIALOG_TIME >= TimeUnit.DAYS.toMillis(30)
}

/**
 * 检查当前时间与上次弹窗的时间差，是否可以弹出通知设置提示Popup
 */
fun Context.checkNotificationPopupTime(): Boolean {
    // Same 30-day rule as the dialog check, but against the popup timestamp.
    return System.currentTimeMillis() - PrefSettings.NOTIFICATION_LAST_POPUP_TIME >= TimeUnit.DAYS.toMillis(30)
}

fun Context.getEmoticonList() : List<Emoticon> {
    val map = resources.getStringArray(R.array.emoticon_map)
    return map.mapIndexed { index, it ->
        val resName = it.split(":")[0]
        val resPic = it.split(":")[1]
        // If the emoticon directory is unavailable, the path becomes an empty string. The list
        // position becomes the Emoticon's first argument, and the last argument is always -1.
        val filePath = getExternalEmoticonDir()?.let { file ->
            "${file.absolutePath}/$resPic"
        } ?: ""
        Emoticon(index, resName, filePath, -1)
    }
}
