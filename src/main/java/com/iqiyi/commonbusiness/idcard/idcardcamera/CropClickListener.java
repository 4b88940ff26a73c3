/*
 * On click, crops the crop view's image to the overlay's frame rectangle. It then posts the result
 * to the main looper, where ShowCroppedRunnable passes it to the activity.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

class CropClickListener implements View.OnClickListener {

    final CameraActivity activity;

    CropClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Rect cropRect = activity.overlayView.getFrameRect();
        final Bitmap croppedBitmap = activity.cropView.crop(cropRect);
        // Posting delays the handling until after this click callback returns, even though clicks
        // already arrive on the main thread.
        new Handler(Looper.getMainLooper()).post(new ShowCroppedRunnable(this, croppedBitmap));
    }
}
