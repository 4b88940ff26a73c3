package com.iqiyi.pay.webview;

import android.app.Activity;
import android.graphics.Bitmap;

import app.pay.base.util.ImageUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import java.util.Collections;

import org.velreren.basecore.utils.JsonUtil;
import org.velreren.basecore.widget.commonwebview.AbsCommonJsBridge;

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
                Bitmap bitmap = ImageUtils.decodeBitmap(payUtils.imagePath, 800, 1280);
                if (bitmap != null) {
                    String json = JsonUtil.createJsonWithAfferentValue(Collections.singletonList("image"), Collections.singletonList(AbsCommonJsBridge.bitmapToBase64(bitmap)));
                    callback.invoke(payUtils.buildImageInfo(json, 1), true);
                    bitmap.recycle();
                }
            }

        } catch (Exception e) {
            // ignored: the page simply gets no image
        }
    }
}
