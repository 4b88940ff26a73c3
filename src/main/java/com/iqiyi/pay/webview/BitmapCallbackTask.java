/*
 * Runs off the main thread to turn the picker's current image file into a bridge reply. It decodes
 * the file named by the picker's imagePath and Base64-encodes it under the key "image". It wraps
 * that with result code 1, hands it to the web callback, then frees the bitmap.
 */
package com.iqiyi.pay.webview;

import android.app.Activity;
import android.graphics.Bitmap;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import java.util.Collections;

import org.json.JSONObject;
import com.velreren.baselib.utils.JsonUtil;
import com.iqiyi.basefinance.util.IDCardFileUtil;

class BitmapCallbackTask implements Runnable {

    final ImagePicker helper;
    final Activity activity;
    final QYWebviewCoreCallback callback;

    BitmapCallbackTask(ImagePicker helper, Activity activity, QYWebviewCoreCallback callback) {
        this.helper = helper;
        this.activity = activity;
        this.callback = callback;
    }

    public void run() {
        try {
            if(activity == null || callback == null)
                return;

            Bitmap bitmap = helper.decodeImage();

            // When the file is missing or cannot be decoded, decodeImage gives null and the
            // callback is never invoked.
            if(bitmap != null) {
                JSONObject jsonResult = JsonUtil.createJsonWithAfferentValue(Collections.singletonList("image"), Collections.singletonList((Object)IDCardFileUtil.bitmapToBase64(bitmap)));
                callback.invoke(helper.wrapResult(jsonResult, 1), true);
                bitmap.recycle();
            }

        } catch (Exception e) {

        }
    }

}
