/*
 * Picture callback that posts each captured bitmap to the activity's main handler, where
 * ShowCapturedRunnable loads it into the crop view.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.graphics.Bitmap;

import com.iqiyi.basefinance.ui.idcardscan.camera.CameraView;

class CapturedFramePoster implements CameraView.OnTakePictureCallback {

    final CameraActivity activity;

    CapturedFramePoster(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        activity.mainHandler.post(new ShowCapturedRunnable(this, bitmap));
    }
}
