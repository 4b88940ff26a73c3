/*
 * Runs a portrait, screen-on camera preview for scanning a bank card. onResume checks the camera
 * permission and either requests it or calls setupCamera, which builds a CameraManager and opens
 * the camera now or once the preview surface arrives. initCamera2 opens the camera, creates the
 * CaptureHandler and resizes the preview to the screen's aspect ratio. showDetectResult draws the
 * detected boxes and passes any result bitmap to decodeFrame, which starts a CardRecognizeTask
 * while the progress view is shown. onPause stops the handler, closes the camera and cancels any
 * running decode, and hasSurface and isResumed carry surface and lifecycle state between these
 * callbacks.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.log.Logger2;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.toast.ToastUtils2;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.finance.security.bankcard.scan.camera.CameraManager;
import com.iqiyi.finance.security.bankcard.scan.camera.CaptureHelper;
import com.iqiyi.finance.security.bankcard.scan.detection.DumpHelper;

import com.iqiyi.finance.security.bankcard.scan.ui.widget.BoxDetectorView;
import com.iqiyi.finance.security.bankcard.scan.ui.widget.FixedSizeLayout;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import java.io.IOException;

/**
 * Opens the camera and scans a bank card from the preview.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "CaptureActivity";

    /**
     * Request code checked in onRequestPermissionsResult to pick out the reply to the camera
     * request.
     */
    private static final int REQUEST_PERMISSION_CODE = 10000;

    /**
     * Created in initCamera2 and set to null in onPause and setupCamera. While it is null,
     * getHandler returns null and restartBoxAlign does nothing.
     */
    private CaptureHandler captureHandler;
    /**
     * The single recognition task in flight. decodeFrame replaces it and onPause cancels it.
     */
    private CardRecognizeTask decodeTask;
    /**
     * Recreated on each setupCamera call, and it stays null if setupCamera never ran, which
     * onPause checks for.
     */
    CameraManager cameraManager;
    // 相机预览尺寸容器
    private FixedSizeLayout surfaceContainer;

    View progressView;
    private BoxDetectorView boxView;
    TextView realNameView;
    TextView hintView;

    // real name passed in by the caller
    String realName;
    /**
     * Read from the extra.access_token extra in onCreate and returned by getAccessToken.
     */
    private String accessToken;

    /**
     * 重新获取权限时是true
     */
    private boolean cameraPermissionPending = false;

    /**
     * True once a preview surface exists, or early on the permission-request path, and cleared by
     * surfaceDestroyed. It decides whether setupCamera opens the camera at once or waits for
     * surfaceCreated.
     */
    private boolean hasSurface;

    /**
     * Created once in onCreate, given each new CameraManager by setupCamera, and released in
     * onPause.
     */
    private CaptureHelper captureHelper;

    /**
     * true between onResume and onPause
     */
    private boolean isResumed;

    final Runnable captureRunnable = new LayoutRequester(this);

    @Override
    public void onCreate(Bundle icicle) {
        // Keeps the screen on, dims the system bars and locks portrait before inflating the
        // layout. Then it finds the views, reads the dump flags, real name and access token from
        // the intent, and posts a pingback with t=22 and rpage=bankcard_scan.
        super.onCreate(icicle);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(LayoutIds.p_w_bankcardscan_capture_activity);

        setupTitleBar();
        progressView = findViewById(ViewIds.qy_w_bankcardscan_progress_view);
        boxView = findViewById(ViewIds.qy_w_bankcardscan_box_view);
        realNameView = findViewById(ViewIds.qy_w_bankcardscan_real_name);
        hintView = findViewById(ViewIds.qy_w_bankcardscan_hint);
        surfaceContainer = findViewById(ViewIds.qy_w_bankcardscan_surface_container);
        boxView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        final Intent intent = getIntent();
        // Both dump flags default to false when the extras are absent.
        DumpHelper.setDumpFrame(intent.getBooleanExtra("extra.flag.dump_frame", false));//是否打印数据
        DumpHelper.setDumpResult(intent.getBooleanExtra("extra.flag.dump_result", false));
        realName = intent.getStringExtra("extra.real_name");
        accessToken = intent.getStringExtra("extra.access_token");
        // No surface exists yet. surfaceCreated or the permission-request path sets this later.
        hasSurface = false;
        captureHelper = new CaptureHelper(this);
        BasePingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "bankcard_scan");
        ((PayPingback) pingback).post();//扫一扫的时候发
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus and camera keys are consumed. Volume up turns the torch on and volume down turns
        // it off. Any other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
            // Use volume up/down to switch the torch on/off
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The handler is quit and dropped before the camera driver closes. Until initCamera2 makes
        // a new one, getHandler returns null and restartBoxAlign does nothing.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        captureHelper.release();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // With no surface, the surface callback is removed so that a later surfaceCreated does not
        // reach the paused activity. With a surface, the callback stays so that surfaceDestroyed
        // can still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(ViewIds.qy_w_bankcardscan_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
        if (decodeTask != null) {
            decodeTask.cancel(true);
        }
        // Cleared last, so isCaptureResumed stays true until the rest of the teardown has run.
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // A grant only clears cameraPermissionPending. A denial, or an empty result array,
            // which Android returns when the request is interrupted, shows the denied toast and
            // finishes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionPending = false;
            } else {
                showPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // There are three cases. If the permission is granted, setupCamera runs. If the rationale
        // flag is true, meaning the user denied it before, the denied toast is shown and the
        // activity finishes. Otherwise the permission is requested.
        final int permissionStatus = ContextCompat.checkSelfPermission(CaptureActivity.this, Manifest.permission.CAMERA);
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(CaptureActivity.this, Manifest.permission.CAMERA)) {
                showPermissionDenied();
            } else {
                cameraPermissionPending = true;
                // Setting this before any surface exists makes surfaceCreated's !hasSurface check
                // skip opening the camera while the request is pending.
                hasSurface = true;
                // The callback is installed so that surfaceDestroyed clears hasSurface later.
                SurfaceView surfaceView = findViewById(ViewIds.qy_w_bankcardscan_preview_view);
                surfaceView.getHolder().addCallback(this);
                ActivityCompat.requestPermissions(CaptureActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE);
            }
        } else {
            setupCamera();
        }
        // Set in every branch, including the one that finishes the activity.
        isResumed = true;
    }

    private void setupCamera() {
        cameraManager = new CameraManager(this.getApplication());
        boxView.setCameraManager(cameraManager);
        boxView.setVisibility(View.VISIBLE);
        // Cleared so that initCamera2, which only creates a handler when none exists, builds one
        // for this new CameraManager.
        captureHandler = null;

        captureHelper.setCameraManager(cameraManager);
        SurfaceView surfaceView = findViewById(ViewIds.qy_w_bankcardscan_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Used both for a denied permission and for any failure to open the camera, and in both cases
     * it ends the activity.
     */
    private void showPermissionDenied() {
        ToastUtils2.showResToast(CaptureActivity.this, StringIds.qy_w_bankcardscan_permission_denied);
        finish();
    }

    @Override
    public void finish() {
        // Resets the DumpHelper flags set in onCreate so they do not carry past this screen. This
        // runs on every finish path, including back presses, since the default onBackPressed calls
        // finish.
        super.finish();
        DumpHelper.setDumpFrame(false);
        DumpHelper.setDumpResult(false);
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Logger2.log(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }

        // Opens the camera only when hasSurface was false. On the permission-request path, or
        // after setupCamera has already opened the camera, nothing happens here.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next setupCamera waits for surfaceCreated instead of calling
        // initCamera2 at once.
        hasSurface = false;
    }

    private void setupTitleBar() {
        // A failure here, such as a missing title view, is logged and ignored, so the scanner
        // still opens.
        try {
            ((TextView) findViewById(ViewIds.phoneTitle)).setText(StringIds.qy_w_bankcardscan_capture_title);
            findViewById(ViewIds.phoneTopBack).setOnClickListener(new BackClickListener(this));
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns null before initCamera2 runs and after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    /**
     * @return whether the activity is between onResume and onPause.
     */
    public boolean isCaptureResumed() {
        return isResumed;
    }

    void restartBoxAlign() {
        // Does nothing without a live handler. Otherwise the restart message is delivered after
        // 100 ms.
        if (captureHandler != null) {
            // Ask the handler to restart box alignment
            captureHandler.sendEmptyMessageDelayed(ViewIds.box_align_restart, 100L);
        }
    }

    private void initCamera2(SurfaceHolder surfaceHolder) {
        // A null holder is thrown as IllegalStateException rather than ending in the denied toast
        // like the camera failures below.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns early if the camera is already open, so a second surface callback does not open
        // it twice.
        if (cameraManager.isOpen()) {
            Logger2.log(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // An existing handler is kept. setupCamera nulls it first, so each new CameraManager
            // gets its own handler.
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager);
            }
            // Runs only after openDriver succeeds, so a failed open skips resizing.
            adjustPreviewSize(surfaceHolder);
        } catch (IOException ioe) {
            Logger2.log(TAG, "Failed to openDriver", ioe);
            showPermissionDenied();
        } catch (RuntimeException e) {
            Logger2.log(TAG, "Unexpected error initializing camera", e);
            showPermissionDenied();
        }
    }

    /**
     * 根据屏幕与相机分辨率的宽高比，调整相机预览的显示区域
     *
     * @param surfaceHolder surface holder
     */
    private void adjustPreviewSize(SurfaceHolder surfaceHolder) {
        final Point screenResolution = cameraManager.getScreenResolution();
        final Point cameraResolution = cameraManager.getCameraResolution();
        // If either resolution is null, no size is set on the camera, the container or the
        // surface.
        if (screenResolution != null && cameraResolution != null) {
            final int width = cameraResolution.x;
            final int height = cameraResolution.y;
            // 显示屏宽度应当大于高度，相机取到的宽度应当大于高度。当这个条件不成立时，需要交换宽高。
            final int screenWidth;
            final int screenHeight;
            // The screen's sides are ordered to match the camera: a landscape camera size pairs
            // the screen's longer side with the width, and a portrait one pairs it with the
            // height.
            if (width > height) {
                screenWidth = Math.max(screenResolution.x, screenResolution.y);
                screenHeight = Math.min(screenResolution.x, screenResolution.y);
            } else {
                screenWidth = Math.min(screenResolution.x, screenResolution.y);
                screenHeight = Math.max(screenResolution.x, screenResolution.y);
            }

            final float screenRatio = screenWidth * 100.0F / screenHeight;
            final float cameraRatio = width * 100.0F / height;
            Logger2.log(TAG, "Resize display, Screen ratio = " + cameraRatio + ", preview ratio = " + screenRatio);
            // The camera width is kept and the height is scaled to the screen's aspect ratio using
            // integer division. For a 1920x1080 camera on a 1080x2340 screen, screenWidth is 2340
            // and screenHeight is 1080, so newHeight is 1080*1920/2340 = 886 and the size becomes
            // 1920x886.
            final int newHeight = screenHeight * width / screenWidth;

            // The same size goes to the camera, the container and the surface so that all three
            // match.
            cameraManager.setPreviewSize(width, newHeight);
            surfaceContainer.setFixedSize(width, newHeight);
            surfaceHolder.setFixedSize(width, newHeight);
            Logger2.log(TAG, "Set fixed size: " + width + "x" + newHeight);
        }
    }

    public void decodeFrame(Bitmap bitmap) {
        // Cancels an earlier task only if it is not already cancelled, using cancel(true), and
        // then drops it, so only the task created below is kept.
        if (decodeTask != null && !decodeTask.isCancelled()) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
        progressView.setVisibility(View.VISIBLE);

        decodeTask = new CardRecognizeTask(this, bitmap);
        decodeTask.execute();
    }

    public void showDetectResult(BoxAlignUtils.BoxAlignResult result) {
        // 显示框线
        boxView.setBoxes(result);

        final Bitmap bitmap = result.bitmap;
        // Boxes are drawn for every result, but recognition starts only when the result carries a
        // bitmap that is neither null nor recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            Logger2.log(TAG, "Result bitmap found.");
            decodeFrame(result.bitmap);
        }
    }
}
