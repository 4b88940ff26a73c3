package com.iqiyi.basefinance.ui.idcardscan.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Stand-in for the camera preview (the camera device is not rebuilt): it shows a plain dark frame,
 * asks its PermissionCallback when the CAMERA permission is missing, and a capture hands back a
 * plain grey frame of the view's size on CameraThreadPool, as a camera delivers off the main thread.
 */
public class CameraView extends FrameLayout {

    public interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    private PermissionCallback permissionCallback;
    private boolean started;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback == null || !permissionCallback.onRequestPermission()) {
                return;
            }
        }
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** The frame goes to callback; the caller writes outputFile itself. Nothing is taken before start. */
    public void takePicture(File outputFile, final OnTakePictureCallback callback) {
        if (!started) {
            return;
        }
        final int width = getWidth() > 0 ? getWidth() : 856;
        final int height = getHeight() > 0 ? getHeight() : 540;
        CameraThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                callback.onPictureTaken(frame);
            }
        });
    }
}
