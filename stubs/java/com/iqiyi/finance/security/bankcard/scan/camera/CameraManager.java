/* A plain stand-in for the bank card scan page's camera device (not the real camera driver, which is not
 * in the first commit): no camera exists here, so the "driver" opens on any surface and each requested
 * preview frame is a dark NV21 frame of the preview size. Only the members the scan page calls. */
package com.iqiyi.finance.security.bankcard.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private final Point screenResolution;
    private final Point cameraResolution;
    private final Point previewSize;
    private boolean open;
    private boolean previewing;

    public CameraManager(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        // A camera sensor delivers landscape frames.
        cameraResolution = new Point(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
        previewSize = new Point(cameraResolution);
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No surface");
        }
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void closeDriver() {
        previewing = false;
        open = false;
    }

    public void startPreview() {
        previewing = open;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPaused() {
        return !previewing;
    }

    public void setTorch(boolean on) {
        // no torch here
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void setPreviewSize(int width, int height) {
        previewSize.set(width, height);
    }

    /**
     * Hands one frame (obj: NV21 bytes, arg1: width, arg2: height) to the handler, as a preview
     * callback does.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (handler != null && previewing) {
            byte[] frame = new byte[previewSize.x * previewSize.y * 3 / 2];
            handler.obtainMessage(message, previewSize.x, previewSize.y, frame).sendToTarget();
        }
    }

    /**
     * The card-shaped frame in the middle of the screen (ISO card sides 85.6 x 54 mm), or null
     * while the driver is closed.
     */
    public Rect getFramingRect() {
        if (!open) {
            return null;
        }
        int width = screenResolution.x * 7 / 8;
        int height = width * 54 / 86;
        int left = (screenResolution.x - width) / 2;
        int top = (screenResolution.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
