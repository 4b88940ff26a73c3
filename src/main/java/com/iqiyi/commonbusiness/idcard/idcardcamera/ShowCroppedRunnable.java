/*
 * Runs on the main looper after CropClickListener posts it, and hands the cropped bitmap to the
 * activity's handleCroppedBitmap.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.graphics.Bitmap;

class ShowCroppedRunnable implements Runnable {

    final CropClickListener outer;
    final Bitmap bitmap;

    ShowCroppedRunnable(CropClickListener outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.activity.handleCroppedBitmap(bitmap);
    }
}
