/*
 * Runnable that loads the picker's image file through compressWHByBitmap with the limits 800 and
 * 1280. It encodes the bitmap as Base64 under "image", passes it to the page callback with
 * wrapResult(json, 1), and then recycles it. Unlike CaptureTask it reads payUtils.imagePath
 * instead of calling decodeImage, and it needs both the activity and the callback before any work
 * starts. It catches Exception but not Error.
 */
package com.iqiyi.pay.webview;

import android.app.Activity;
import android.graphics.Bitmap;

import com.iqiyi.basefinance.util.IDCardFileUtil;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import java.util.Collections;

import org.json.JSONObject;

import com.velreren.baselib.utils.JsonUtil;

class ScaledCaptureTask implements Runnable {
    final ImagePicker payUtils;
    final Activity activity;
    final QYWebviewCoreCallback callback;

    ScaledCaptureTask(ImagePicker payUtils, Activity activity, QYWebviewCoreCallback callback) {
        this.payUtils = payUtils;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (activity != null && callback != null) {
                Bitmap bitmap = IDCardFileUtil.compressWHByBitmap(payUtils.imagePath, 800, 1280);
                if (bitmap != null) {
                    JSONObject json = JsonUtil.createJsonWithAfferentValue(Collections.singletonList("image"), Collections.singletonList(IDCardFileUtil.bitmapToBase64(bitmap)));
                    callback.invoke(payUtils.wrapResult(json, 1), true);
                    bitmap.recycle();
                }
            }

        } catch (Exception e) {
            // ignored: the page simply gets no image
        }
    }
}
