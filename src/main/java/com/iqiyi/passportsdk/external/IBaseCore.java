/*
 * Host-side services that the passport SDK calls instead of reaching Android storage, threads or
 * UI itself. The host implements every method, so threading, persistence and caching behaviour all
 * depend on that implementation.
 */
package com.iqiyi.passportsdk.external;

import android.app.Activity;
import android.content.Context;
import android.view.ViewTreeObserver;

import com.iqiyi.passportsdk.callback.PsdkCallbackListener;
import com.iqiyi.passportsdk.callback.PsdkDownloadCallback;
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener;

import java.io.File;

/**
 * What the host app lends the passport SDK: a worker thread, key-value storage, files, images,
 * the keyboard, toasts and the log.
 */
public interface IBaseCore {
    void asyncPost(Runnable runnable);

    /**
     * Keep the returned listener: detachKeyboardUtils needs it, together with the same activity,
     * to stop reporting keyboard changes.
     */
    ViewTreeObserver.OnGlobalLayoutListener attachKeyboardUtils(Activity activity, IOnKeyboardShowingListener onKeyboardShowingListener);

    void detachKeyboardUtils(Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener);

    /**
     * The answer comes through listener, either the bitmap with its url or an error code;
     * isShortCache is handed on to the host's image cache.
     */
    void getBitmapRawData(Context context, String imgUrl, boolean isShortCache, PsdkCallbackListener.ImageListener listener);

    void removeKeyValue(String key, String sharedPreferencesName);

    /**
     * The getValue and saveKeyValue overloads are picked by the type of the value or default, and
     * each names its preferences file; defValue is the caller's fallback.
     */
    long getValue(String key, long defValue, String sharedPreferencesFileName);

    void saveKeyValue(String key, boolean value, String sharedPreferencesFileName);

    boolean getValue(String key, boolean defValue, String sharedPreferencesFileName);

    void saveKeyValue(String key, int value, String sharedPreferencesFileName);

    int getValue(String key, int defValue, String sharedPreferencesFileName);

    void saveKeyValue(String key, long value, String sharedPreferencesFileName);

    String getValue(String key, String defValue, String sharedPreferencesFileName);

    void saveKeyValue(String key, String value, String sharedPreferencesFileName);

    File getUserPreferFilesDir(Context context, String appDirName);

    File getInternalStorageFilesDir(Context context, String subFolder);

    String getStringFromFile(String key, String defstr);

    void saveStringToFile(String key, String value);

    int getKeyboardHeight(Context activity);

    /**
     * Unlike downloadZip, this reports no progress or outcome to the caller.
     */
    void downloadFile(String url, String dirPath, String fileName);

    void downloadZip(String url, String zipDirPath, String zipName, PsdkDownloadCallback listener);

    boolean isDebugKeystore();

    void toast(Context activity, String msg);

    void toastByCenter(Context activity, String msg, int gravity);

    void toast(Context activity, int resId);

    void printLog(String tag, Object... msg);

    void printLog(String tag, String msg);
}
