/*
 * Runs ImageUtils.processBitmap on a bitmap and writes the result as a JPEG at quality 100 to the
 * activity's output file. It then finishes the activity with RESULT_OK, the content type and the
 * output path. On an IOException it finishes with RESULT_CANCELED instead.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.resources.util.image.ImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;

class SaveAndFinishTask implements Runnable {

    final CameraActivity activity;
    final Bitmap bitmap;

    SaveAndFinishTask(CameraActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // try-with-resources closes the stream on every exit path. Closing a FileOutputStream a
        // second time has no further effect.
        try (FileOutputStream fos = new FileOutputStream(activity.outputFile)) {
            Bitmap tmp = ImageUtils.processBitmap(bitmap);
            tmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            // Only IOException is handled here. A runtime exception from processing or compression
            // leaves run without setting any result.
            e.printStackTrace();
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        // Reached only when the file was written, so RESULT_OK means the image is available.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("contentType", activity.contentType);
        // Besides contentType, this result also carries the written file's path under the key
        // outputFilePath.
        resultIntent.putExtra("outputFilePath", activity.outputFile.getPath());
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
