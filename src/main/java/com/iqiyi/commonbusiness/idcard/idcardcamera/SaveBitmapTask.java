/*
 * Runs on CameraThreadPool for CaptureSaveCallback. It processes the captured bitmap with
 * ImageUtils.processBitmap and writes it as a JPEG at quality 100 to the activity's output file.
 * It then finishes the activity with RESULT_OK and the content type. On an IOException it finishes
 * with RESULT_CANCELED instead. The result intent carries no file path, only contentType.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.resources.util.image.ImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;

class SaveBitmapTask implements Runnable {

    final CaptureSaveCallback outer;
    final Bitmap bitmap;

    SaveBitmapTask(CaptureSaveCallback outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outer.activity.outputFile);
            Bitmap result = ImageUtils.processBitmap(bitmap);
            // The input bitmap is recycled here, so nothing may draw or reuse it after this task
            // runs.
            bitmap.recycle();
            result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The processed bitmap is recycled once it is compressed, which frees its pixel memory
            // before the activity finishes.
            result.recycle();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            outer.activity.setResult(Activity.RESULT_CANCELED);
            outer.activity.finish();
            return;
        } finally {
            // The finally block closes the stream when an exception skipped the close in the try.
            // After a normal close, closing again has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when the file was written, so RESULT_OK means the image is available.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("contentType", outer.activity.contentType);
        outer.activity.setResult(Activity.RESULT_OK, resultIntent);
        outer.activity.finish();
    }
}
