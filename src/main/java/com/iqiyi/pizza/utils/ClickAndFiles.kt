package com.iqiyi.pizza.utils

import android.app.Activity
import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.util.ActivityNavigator
import com.iqiyi.pizza.util.showFormattedToast
import com.iqiyi.pizza.util2.Md5Util
import com.iqiyi.pizza.util.applyLocalPaths as applyLocalFiles
import com.iqiyi.pizza.util.showToast as showCenteredToast

/** What FileUtils.downloadFileToLocal tells its caller while a download runs. */
interface FileDownloadCallback {
    fun onStartDownload()
    fun onProgressChanged(progress: Int)
    fun onDownloadSuccess()
    fun onDownloadFailed()
}

/** A click listener that drops a click coming within the long-press timeout of the last one (isFastClick). */
abstract class FastDisableClickListener : View.OnClickListener {
    final override fun onClick(v: View?) {
        if (!isFastClick()) {
            onViewClick(v)
        }
    }

    abstract fun onViewClick(v: View?)
}

/** The MD5 of a text as lowercase hex, the name scene files are stored under. */
object EncoderUtils {
    fun encodeMD5(text: String): String = Md5Util.md5Hex(text)
}

/** The receiver forms this package's callers use for util's toast, web and local-path helpers. */
fun Context.showToast(msg: String) = showCenteredToast(this, msg)

fun Context.showFormattedToast(@StringRes resId: Int, vararg args: Any?) = showFormattedToast(this, resId, arrayOf(*args))

fun Activity.openWebView(title: String, url: String) = ActivityNavigator.openWebView(this, title, url)

fun Feed.applyLocalPaths(): Feed = applyLocalFiles()

typealias Logger2 = com.iqiyi.pizza.util2.Logger2

typealias PizzaTypefaceSpan = com.iqiyi.pizza.util2.TypefaceSpan
