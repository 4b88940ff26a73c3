/*
 * Writes a Bitmap to a file as a Runnable and reports the outcome to an optional listener as a
 * small JSON string with a take_picture_success or take_picture_fail key. The static saving flag
 * is shared by all instances, and run clears it once saveBitmap returns. The file extension
 * chooses PNG, WEBP or JPEG, always written at quality 100.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.graphics.Bitmap;

import app.device.DetectLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureSaver implements Runnable {
    private Bitmap bitmap;
    private ResultListener resultListener;
    private final File file;
    /**
     * volatile, so a flag cleared on the saving thread is seen by threads polling isSaving.
     */
    private static volatile boolean saving;

    public PictureSaver(File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    public static void setSaving(boolean saving) {
        PictureSaver.saving = saving;
    }

    public static boolean isSaving() {
        return saving;
    }

    private String saveBitmap() {
        String result;
        if (this.bitmap == null) {
            DetectLogger.warn("video_ar_sdk.PictureSaveTask", "bitmap from GL is null");
            result = "{\"take_picture_fail\":\"read from gl failed!\"}";
            return result;
        }
        String path = this.file.getPath();
        // Paths shorter than three characters are reported as a null path.
        if (path == null || path.length() < 3) {
            DetectLogger.warn("video_ar_sdk.PictureSaveTask", "path is null");
            result = "{\"take_picture_fail\":\"path is null!\"}";
            return result;
        }
        if (this.file.exists()) {
            // Removing an existing file first means a failed write cannot leave the old picture
            // behind to pass the exists check below.
            this.file.delete();
        }
        try {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            // the file extension picks the format, JPEG otherwise
            String extension = path.substring(path.lastIndexOf(".") + 1);
            // "/x/a.PNG" yields "PNG", which matches ignoring case; a path with no dot yields the
            // whole path and normally falls back to JPEG.
            if (extension.equalsIgnoreCase("png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else if (extension.equalsIgnoreCase("webp")) {
                compressFormat = Bitmap.CompressFormat.WEBP;
            }
            FileOutputStream fileOutputStream = new FileOutputStream(this.file);
            try {
                // Quality 100 is the top of the 0 to 100 scale; PNG ignores it.
                this.bitmap.compress(compressFormat, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // The stream closes even if compress or flush throws, and the exception then
                // reaches the catch blocks below.
                fileOutputStream.close();
            }
            // The bitmap is recycled only on this path and must not be drawn after a save that
            // gets this far.
            this.bitmap.recycle();
            // Success is judged by the file existing after the stream is closed.
            if (this.file.exists()) {
                return "{\"take_picture_success\":\"" + this.file.toString() + "\"}";
            }
            return "{\"take_picture_fail\":\"no write permission or storage is full!\"}";
        }
        catch (FileNotFoundException e) {
            DetectLogger.warn("video_ar_sdk.PictureSaveTask", e.toString());
            return "{\"take_picture_fail\":\"" + e.toString() + "\"}";
        }
        catch (IOException e) {
            DetectLogger.warn("video_ar_sdk.PictureSaveTask", e.toString());
            return "{\"take_picture_fail\":\"" + e.toString() + "\"}";
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        // The listener runs on the thread running this Runnable, after the flag is cleared.
        String result = this.saveBitmap();
        PictureSaver.setSaving(false);
        if (this.resultListener != null) {
            this.resultListener.onResult(result);
        }
    }

    public static interface ResultListener {
        public void onResult(String result);
    }

}
