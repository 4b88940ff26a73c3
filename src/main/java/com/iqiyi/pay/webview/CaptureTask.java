/*
 * Runnable that takes the image picker's decoded picture, encodes it as a Base64 string under the
 * key "image", and passes it to the page's bridge callback through wrapResult(json, 1). It returns
 * at once when there is no activity. It skips the callback when the callback is null but still
 * recycles the bitmap. Every Throwable is swallowed, so a failed decode sends nothing to the page.
 */
package com.iqiyi.pay.webview;

import android.app.Activity;
import android.graphics.Bitmap;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import java.util.Collections;

import org.json.JSONObject;

import com.velreren.baselib.utils.JsonUtil;
import com.iqiyi.basefinance.util.IDCardFileUtil;

class CaptureTask implements Runnable {
    final ImagePicker payUtils;
    final Activity activity;
    final QYWebviewCoreCallback callback;

    CaptureTask(ImagePicker payUtils, Activity activity, QYWebviewCoreCallback callback) {
        this.payUtils = payUtils;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (activity == null) {
                return;
            }
            Bitmap bitmap = payUtils.decodeImage();
            if (bitmap != null) {

                if (callback != null) {
                    JSONObject json =
                            JsonUtil.createJsonWithAfferentValue(Collections.singletonList("image"),
                                    Collections.singletonList(IDCardFileUtil.bitmapToBase64(bitmap)));
                    callback.invoke(payUtils.wrapResult(json, 1), true);
                }
                // The bitmap is recycled only after the Base64 string has been built from it, and
                // it is not used again.
                bitmap.recycle();
            }
        } catch (Throwable e) {
            // ignored: the page simply gets no image
        }
    }
}
