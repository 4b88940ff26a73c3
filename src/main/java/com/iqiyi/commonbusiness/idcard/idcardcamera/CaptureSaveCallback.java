/*
 * Picture callback that passes each captured bitmap to a SaveBitmapTask, which writes the file and
 * finishes the activity.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.graphics.Bitmap;

import com.iqiyi.basefinance.ui.idcardscan.camera.CameraThreadPool;
import com.iqiyi.basefinance.ui.idcardscan.camera.CameraView;

class CaptureSaveCallback implements CameraView.OnTakePictureCallback {

    final CameraActivity activity;

    CaptureSaveCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(final Bitmap bitmap) {
        // Saving runs on CameraThreadPool, so processing, compression and file writing happen off
        // the callback's thread.
        CameraThreadPool.execute(new SaveBitmapTask(this, bitmap));
    }
}
