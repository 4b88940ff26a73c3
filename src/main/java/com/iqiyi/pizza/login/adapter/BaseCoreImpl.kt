/*
 * Supplies the host services the passport SDK asks for through IBaseCore by handing each one to an
 * app or library helper. These cover background threads, keyboard listeners, image fetching, typed
 * SharedPreferences access, storage directories, file-backed string storage, a zip download,
 * toasts and logging. Preference and big-string storage take their Context from
 * PassportApi2.app(), not from the caller. downloadZip runs on a thread from asyncPost, so its
 * listener is called off the main thread.
 */
package com.iqiyi.pizza.login.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewTreeObserver

import com.iqiyi.passportsdk.callback.PsdkCallbackListener
import com.iqiyi.passportsdk.callback.PsdkDownloadCallback
import com.iqiyi.passportsdk.external.IBaseCore
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2
import app.account.ui.KeyboardUtils2

import passport.core.PassportApi2

import java.io.File

import org.velreren.basecore.imageloader.ImageLoader
import org.velreren.basecore.io.sp.SPBigStringFileFactory
import org.velreren.basecore.storage.StorageCheckor
import org.velreren.basecore.utils.SharedPreferencesFactory

class BaseCoreImpl : IBaseCore {

    /**
     * 执行后台异步任务
     */
    override fun asyncPost(runnable: Runnable) {
        // Each call starts a new thread named PizzaBaseCore; there is no pool or queue, so posted
        // tasks run concurrently.
        Thread(runnable, "PizzaBaseCore").start()
    }

    /**
     * 键盘弹出监听
     */
    override fun attachKeyboardUtils(
            activity: Activity,
            onKeyboardShowingListener: IOnKeyboardShowingListener?
    ): ViewTreeObserver.OnGlobalLayoutListener? {
        // The SDK listener is wrapped so that KeyboardUtils2 can call it. The returned layout
        // listener is what the caller passes to detachKeyboardUtils to unregister.
        return KeyboardUtils2.addKeyboardListener(activity, KeyboardListenerAdapter(onKeyboardShowingListener))
    }

    override fun detachKeyboardUtils(
            activity: Activity,
            onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    ) {
        KeyboardUtils2.removeKeyboardListener(activity, onGlobalLayoutListener)
    }

    /**
     * 得到图片的 bitmap
     *
     * @param imgUrl       图片地址
     * @param listener 返回图片的 bitmap 数据及当前的 imgUrl
     */
    override fun getBitmapRawData(
            context: Context,
            imgUrl: String,
            isShortCache: Boolean,
            listener: PsdkCallbackListener.ImageListener?
    ) {
        // The loader's callbacks go through ImageListenerAdapter, so with a null listener the
        // fetch still runs but its result is dropped.
        ImageLoader.fetchImage(
                context,
                imgUrl,
                isShortCache,
                ImageListenerAdapter(listener)
        )
    }

    /**
     * 通过 sp 删除数据
     */
    override fun removeKeyValue(key: String, sharedPreferencesName: String) {
        // Like every preference method below, it takes the Context from PassportApi2.app(); only
        // the key and the file name come from the caller.
        SharedPreferencesFactory.remove(PassportApi2.app(), key, sharedPreferencesName)
    }

    /**
     * 描述：根据sharedPreferences文件名获取key对应的long值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun getValue(
            key: String,
            defValue: Long,
            sharedPreferencesFileName: String
    ): Long {
        // The getValue and saveKeyValue overloads differ only in value type, and Kotlin picks the
        // one matching defValue or value; e.g. getValue("k", 0L, "f") lands here and returns a
        // Long.
        return SharedPreferencesFactory.get(
                PassportApi2.app(),
                key,
                defValue,
                sharedPreferencesFileName
        )
    }

    /**
     * 描述：更新SharedPreferences中key对应的boolean值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun saveKeyValue(key: String, value: Boolean, sharedPreferencesFileName: String) {
        SharedPreferencesFactory.set(
                PassportApi2.app(),
                key,
                value,
                sharedPreferencesFileName
        )
    }

    /**
     * 描述：根据sharedPreferences文件名获取key对应的boolean值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun getValue(
            key: String,
            defValue: Boolean,
            sharedPreferencesFileName: String
    ): Boolean {
        return SharedPreferencesFactory.get(
                PassportApi2.app(),
                key,
                defValue,
                sharedPreferencesFileName
        )
    }

    /**
     * 描述：更新SharedPreferences中key对应的int值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun saveKeyValue(key: String, value: Int, sharedPreferencesFileName: String) {
        SharedPreferencesFactory.set(
                PassportApi2.app(),
                key,
                value,
                sharedPreferencesFileName
        )
    }

    /**
     * 描述：根据sharedPreferences文件名获取key对应的值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun getValue(
            key: String,
            defValue: Int,
            sharedPreferencesFileName: String
    ): Int {
        return SharedPreferencesFactory.get(
                PassportApi2.app(),
                key,
                defValue,
                sharedPreferencesFileName
        )
    }

    /**
     * 描述：更新SharedPreferences中key对应的Long值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun saveKeyValue(key: String, value: Long, sharedPreferencesFileName: String) {
        SharedPreferencesFactory.set(
                PassportApi2.app(),
                key,
                value,
                sharedPreferencesFileName
        )
    }

    /**
     * 描述：根据sharedPreferences文件名获取key对应的String值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun getValue(
            key: String,
            defValue: String?,
            sharedPreferencesFileName: String
    ): String? {
        // defValue may be null, so the String result is nullable too.
        return SharedPreferencesFactory.get(
                PassportApi2.app(),
                key,
                defValue,
                sharedPreferencesFileName
        )
    }

    /**
     * 描述：更新SharedPreferences中key对应的String值
     *
     * @param sharedPreferencesFileName 文件名字
     */
    override fun saveKeyValue(key: String, value: String, sharedPreferencesFileName: String) {
        SharedPreferencesFactory.set(
                PassportApi2.app(),
                key,
                value,
                sharedPreferencesFileName
        )
    }

    override fun getUserPreferFilesDir(context: Context?, appDirName: String?): File? {
        return StorageCheckor.getStorageDir(PassportApi2.app(), appDirName)
    }

    /**
     * 描述：系统私有目录获取
     *
     * @param subFolder （子文件夹）
     */
    override fun getInternalStorageFilesDir(context: Context, subFolder: String): File? {
        return StorageCheckor.getStorageDir(context, subFolder)
    }

    /**
     * 描述：通过读取文件获取String值
     *
     * @param defstr 获取不到的时候返回的默认值
     */
    override fun getStringFromFile(key: String, defstr: String): String {
        // Strings here go through SPBigStringFileFactory, the same file-backed store that
        // saveStringToFile writes to, rather than through SharedPreferences.
        return SPBigStringFileFactory.getInstance(PassportApi2.app()).getString(key, defstr)
    }

    /**
     * 描述: 保存String值到文件
     */
    override fun saveStringToFile(key: String, value: String) {
        SPBigStringFileFactory.getInstance(PassportApi2.app()).putString(key, value)
    }

    /**
     * 描述: 获取软键盘高度
     */
    override fun getKeyboardHeight(activity: Context): Int {
        return KeyboardUtils2.getSavedKeyboardHeight(activity)
    }

    override fun downloadFile(url: String, dirPath: String, fileName: String) {
    }

    /**
     * Downloads url in the background to the file zipName (the pendant page hands the file's name,
     * then its full path) and tells listener how it ended.
     */
    override fun downloadZip(
            url: String?,
            zipDirPath: String?,
            zipName: String?,
            listener: PsdkDownloadCallback?
    ) {
        // The body runs on a new thread, and onDownloading, onComplete and onError are all called
        // there, not on the main thread.
        asyncPost(Runnable {
            try {
                listener?.onDownloading()
                // Bytes are written to zipName plus ".part" and renamed to zipName only after the
                // copy finishes, so the final name appears only after a complete copy; e.g.
                // zipName "/d/p.zip" downloads into "/d/p.zip.part". The part file sits in the
                // same folder as the target.
                val part = File("$zipName.part")
                part.parentFile?.mkdirs()
                // use closes both streams even when the copy throws, and copyTo moves the data in
                // buffered chunks rather than loading the whole file.
                java.net.URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                // renameTo returns false instead of throwing, so a failed rename reports onError.
                // A null zipName throws here and lands in the catch.
                if (part.renameTo(File(zipName!!))) listener?.onComplete() else listener?.onError()
            } catch (e: Exception) {
                // Any failure reports onError: a bad url, a network or disk error, or a null
                // argument. The exception itself is neither passed on nor logged.
                listener?.onError()
            }
        })
    }

    override fun isDebugKeystore(): Boolean {
        // Always false, whatever keystore signed the build.
        return false
    }

    override fun toast(activity: Context, msg: String) {
        AndroidUtils.showToastWithGravity(activity, msg)
    }

    /**
     * Toast中间
     */
    override fun toastByCenter(activity: Context, msg: String, gravity: Int) {
        AndroidUtils.showToast(activity, msg)
    }

    override fun toast(activity: Context, resId: Int) {
        // The resource is resolved through the given context, then shown the same way as the
        // String overload.
        AndroidUtils.showToastWithGravity(activity, activity.getString(resId))
    }

    override fun printLog(tag: String, vararg msg: Any?) {
        // Each message goes on its own line after the bracketed tag, and null elements print as
        // "null"; e.g. printLog("PSDK", "a", 1) logs "[PSDK] a" and then "1".
        Logger2.debug(BaseCoreImpl::class.java, "[$tag] ${msg.joinToString("\n")}")
    }

    override fun printLog(tag: String, msg: String?) {
        Logger2.debug(BaseCoreImpl::class.java, "[$tag] $msg")
    }

}
