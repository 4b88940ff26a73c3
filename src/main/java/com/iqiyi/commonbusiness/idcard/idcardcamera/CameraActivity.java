/*
 * Runs a three-screen flow over one layout: the take-picture screen with a live camera, the crop
 * screen and the result screen, with one container visible at a time. showTakePicture, showCrop
 * and handleCroppedBitmap switch between them, and each click listener set up in onCreate is given
 * this activity. The camera runs only while the take-picture screen is up: it starts there, on
 * resume and on a permission grant, and stops on crop and on pause. Confirming saves the photo on
 * CameraThreadPool rather than on the main thread.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.ui.idcardscan.camera.CameraThreadPool;
import com.iqiyi.basefinance.ui.idcardscan.camera.CameraView;

import java.io.File;

/**
 * The ID-card camera (app.camera.util.CameraCropIntents starts it with "contentType" and
 * "outputFilePath"): take a photo, crop it to the card frame (or rotate, or retake), look at the
 * result and confirm; the photo is written to outputFilePath and the result carries both extras back.
 */
public class CameraActivity extends Activity implements View.OnClickListener {

    CameraView cameraView;
    File outputFile;
    String contentType;
    CameraView.OnTakePictureCallback takePictureCallback;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    View takePictureContainer;
    View cropContainer;
    View displayContainer;
    FrameOverlayView overlayView;
    CropView cropView;
    ImageView displayImageView;
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_c_idcard_camera_activity);
        contentType = getIntent().getStringExtra("contentType");
        // The outputFilePath extra is required: without it, new File gets null and throws
        // NullPointerException.
        outputFile = new File(getIntent().getStringExtra("outputFilePath"));
        takePictureCallback = new CapturedFramePoster(this);
        cameraView = findViewById(R.id.idcard_camera_view);
        cameraView.setPermissionCallback(new CameraPermissionHandler(this));
        takePictureContainer = findViewById(R.id.idcard_take_picture_container);
        cropContainer = findViewById(R.id.idcard_crop_container);
        displayContainer = findViewById(R.id.idcard_display_container);
        overlayView = findViewById(R.id.idcard_overlay_view);
        cropView = findViewById(R.id.idcard_crop_view);
        displayImageView = findViewById(R.id.idcard_display_image);
        findViewById(R.id.idcard_take_picture_button).setOnClickListener(new CaptureClickListener(this));
        findViewById(R.id.idcard_crop_cancel).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.idcard_crop_rotate).setOnClickListener(new RotateClickListener(this));
        findViewById(R.id.idcard_crop_confirm).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.idcard_display_retake).setOnClickListener(new ClearClickListener(this));
        findViewById(R.id.idcard_display_confirm).setOnClickListener(this);
        // Taps on the result screen must not reach the camera below it.
        displayContainer.setOnClickListener(new NoOpClickListener(this));
        showTakePicture();
    }

    void showTakePicture() {
        takePictureContainer.setVisibility(View.VISIBLE);
        cropContainer.setVisibility(View.GONE);
        displayContainer.setVisibility(View.GONE);
        cameraView.start();
    }

    void showCrop() {
        // The camera stops before the crop screen appears, and onResume does not restart it while
        // that screen is up.
        cameraView.stop();
        takePictureContainer.setVisibility(View.GONE);
        cropContainer.setVisibility(View.VISIBLE);
        displayContainer.setVisibility(View.GONE);
    }

    void handleCroppedBitmap(Bitmap bitmap) {
        // Kept for the confirm button; until a crop is done it stays null, and confirm does
        // nothing.
        croppedBitmap = bitmap;
        displayImageView.setImageBitmap(bitmap);
        cropContainer.setVisibility(View.GONE);
        displayContainer.setVisibility(View.VISIBLE);
    }

    /** The confirm button of the result screen: writes the cropped photo and finishes. */
    @Override
    public void onClick(View v) {
        if (croppedBitmap != null) {
            // Writing the bitmap is handed to the camera thread pool, so the file write stays off
            // the main thread.
            CameraThreadPool.execute(new SaveAndFinishTask(this, croppedBitmap));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first permission for this request code restarts the camera; a denial
        // leaves it stopped.
        if (requestCode == 0x320 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera only when the take-picture screen is showing, so returning to the
        // crop or result screen keeps it off.
        if (takePictureContainer.getVisibility() == View.VISIBLE) {
            cameraView.start();
        }
    }
}
