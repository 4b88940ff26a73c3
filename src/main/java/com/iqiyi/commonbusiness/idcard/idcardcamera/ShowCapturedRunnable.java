/*
 * Runs on the main thread after CapturedFramePoster posts it. It hides the capture container,
 * keeping its layout space, then loads the bitmap and the output file's absolute path into the
 * crop view and switches the activity to cropping.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.graphics.Bitmap;
import android.view.View;

class ShowCapturedRunnable implements Runnable {

    final CapturedFramePoster outer;
    final Bitmap bitmap;

    ShowCapturedRunnable(CapturedFramePoster outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.activity.takePictureContainer.setVisibility(View.INVISIBLE);
        outer.activity.cropView.setImage(outer.activity.outputFile.getAbsolutePath(), bitmap);
        outer.activity.showCrop();
    }
}
