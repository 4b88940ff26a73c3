/*
 * Implements the passport SDK's base-core hooks by forwarding each call to an app library:
 * key-value storage goes to SharedPreferencesFactory and SPBigStringFileFactory, logs go to
 * DebugLog, toasts go to the app's context extensions, image fetching goes to ImageLoader and
 * keyboard tracking goes to KeyboardUtils. The storage calls take no context and resolve the
 * application through PB.app(), so that must be ready before any of them runs. The class keeps no
 * state of its own. The only value a caller has to hold is the keyboard listener returned by
 * attach, which is needed for the later detach.
 */
package com.iqiyi.pizza.login.passport

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewTreeObserver
import com.iqiyi.passportsdk.callback.PsdkCallbackListener
import com.iqiyi.passportsdk.external.IBaseCore
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.toastCenter
import com.iqiyi.psdk.base.PB
import com.velreren.baselib.utils.device.KeyboardUtils
import java.io.File
import org.velreren.android.corejar.debug.DebugLog
import org.velreren.basecore.imageloader.AbstractImageLoader
import org.velreren.basecore.imageloader.ImageLoader
import org.velreren.basecore.io.sp.SPBigStringFileFactory
import org.velreren.basecore.storage.StorageCheckor
import org.velreren.basecore.utils.SharedPreferencesFactory

//Description: 处理基本请求
class PizzaBaseCore : IBaseCore {

    // <editor-fold desc="Storage API">

    override fun saveKeyValue(key: String, value: String, sharedPreferencesName: String) {
        // Each saveKeyValue overload picks the SharedPreferencesFactory setter for its value type.
        // A key written as Int should therefore be read back with the Int getValue overload, under
        // the same preferences name.
        SharedPreferencesFactory.set(PB.app(), key, value, sharedPreferencesName)
    }

    override fun saveKeyValue(key: String, value: Int, sharedPreferencesName: String) {
        SharedPreferencesFactory.set(PB.app(), key, value, sharedPreferencesName)
    }

    override fun saveKeyValue(key: String, value: Boolean, sharedPreferencesName: String) {
        SharedPreferencesFactory.set(PB.app(), key, value, sharedPreferencesName)
    }

    override fun saveKeyValue(key: String, value: Long, sharedPreferencesName: String) {
        SharedPreferencesFactory.set(PB.app(), key, value, sharedPreferencesName)
    }

    /**
     * Only the String overload takes a nullable default, so a missing key can come back as null
     * here. The Int, Boolean and Long readers return their non-null default instead.
     */
    override fun getValue(key: String, defaultValue: String?, sharedPreferencesName: String): String? {
        return SharedPreferencesFactory.get(PB.app(), key, defaultValue, sharedPreferencesName)
    }

    override fun getValue(key: String, defaultValue: Int, sharedPreferencesName: String): Int {
        return SharedPreferencesFactory.get(PB.app(), key, defaultValue, sharedPreferencesName)
    }

    override fun getValue(key: String, defaultValue: Boolean, sharedPreferencesName: String): Boolean {
        return SharedPreferencesFactory.get(PB.app(), key, defaultValue, sharedPreferencesName)
    }

    override fun getValue(key: String, defaultValue: Long, sharedPreferencesName: String): Long {
        return SharedPreferencesFactory.get(PB.app(), key, defaultValue, sharedPreferencesName)
    }

    override fun removeKeyValue(key: String, sharedPreferencesName: String) {
        SharedPreferencesFactory.remove(PB.app(), key, sharedPreferencesName)
    }

    override fun saveStringToFile(key: String, str: String) {
        // Large strings go to a separate file-backed store, not to the named preferences. Writes
        // use its async add, while getStringFromFile below reads through its sync getter.
        SPBigStringFileFactory.getInstance(PB.app()).addKeyAsync(key, str);
    }

    override fun getStringFromFile(key: String, defaultStr: String): String {
        return SPBigStringFileFactory.getInstance(PB.app())
                .getKeySync(key, defaultStr)
    }
    // </editor-fold>

    // <editor-fold desc="System Utils API">

    override fun printLog(tag: String, msg: String?) {
        DebugLog.d(tag, msg)
    }

    override fun printLog(tag: String, vararg objects: Any) {
        DebugLog.d(tag, *objects)
    }

    override fun toast(context: Context, text: String) {
        context.toast(text)
    }

    override fun toastByCenter(context: Context, text: String, yOffset: Int) {
        context.toastCenter(text)
    }

    override fun toast(context: Context, toastResId: Int) {
        // The resource id is resolved to text first, so an unknown id throws from getString before
        // any toast appears.
        val string = context.getString(toastResId)
        context.toast(string)
    }

    override fun getBitmapRawData(context: Context, imgUrl: String,
                                  isFullQuality: Boolean,
                                  imageListener: PsdkCallbackListener.ImageListener?) {
        // Wraps the SDK listener in an ImageLoader listener that forwards both the success and the
        // error outcome. With a null imageListener the load still runs, but its result is dropped.
        ImageLoader.getBitmapRawData(context, imgUrl, isFullQuality, object : AbstractImageLoader.ImageListener {
            override fun onSuccessResponse(bitmap: Bitmap, url: String) {
                imageListener?.onSuccessResponse(bitmap, url)
            }

            override fun onErrorResponse(errorCode: Int) {
                imageListener?.onErrorResponse(errorCode)
            }
        })
    }

    override fun asyncPost(runnable: Runnable) {
        // Each call starts a new thread named "PizzaBaseCore", so the runnable runs off the
        // caller's thread with no queueing between calls.
        val thread = Thread(runnable, "PizzaBaseCore")
        thread.start()
    }

    override fun downloadFile(s: String, s1: String, s2: String) {

    }

    override fun getInternalStorageFilesDir(context: Context, subFolder: String): File? {
        return StorageCheckor.getInternalStorageFilesDir(context, subFolder)
    }

    override fun attachKeyboardUtils(activity: Activity, listener: IOnKeyboardShowingListener?): ViewTreeObserver.OnGlobalLayoutListener? {
        // The returned global-layout listener is what detachKeyboardUtils needs later. Keyboard
        // events reach the SDK listener only while it stays attached, and a null listener ignores
        // them.
        return KeyboardUtils.attach(activity, object : KeyboardUtils.OnKeyboardShowingListener {
            override fun onKeyboardShowing(isShowing: Boolean) {
                listener?.onKeyboardShowing(isShowing)
            }

            override fun onKeyboardHeightChanged(height: Int) {
                listener?.onKeyboardHeightChanged(height)
            }
        })
    }

    override fun detachKeyboardUtils(activity: Activity, onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        KeyboardUtils.detach(activity, onGlobalLayoutListener)
    }

    override fun getKeyboardHeight(context: Context): Int {
        return KeyboardUtils.getKeyboardHeight(context);
    }
    // </editor-fold>

}
