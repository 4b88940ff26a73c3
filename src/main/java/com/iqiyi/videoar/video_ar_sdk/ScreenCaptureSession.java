/*
 * Records the device screen to a video file: a MediaProjection virtual display draws into a
 * SurfaceTexture from RenderModule, which is handed the VideoRecorder as its encoder. open must
 * succeed before startScreenCapture. start builds the EGL context, GL state, virtual display and
 * recorder in that order and undoes them through abortCapture on any failure; stopScreenCapture
 * tears them down. Progress and failures reach the callback as one-key JSON strings such as
 * capture_started, capture_complete and capture_error, each carrying the encode path.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import android.support.v4.content.ContextCompat;

import app.device.DetectLogger;

import com.iqiyi.videoar.video_ar_sdk.capture.CapturePermissionChecker;

import java.io.File;

import org.json.JSONObject;

public class ScreenCaptureSession {
    static String tag = "ScreenCaptureSession";
    /**
     * True from just before EGL setup in startScreenCapture until stop or abort; it blocks a
     * second start.
     */
    private boolean _isCapturing = false;
    /**
     * Set only by open, from the RenderModule result, and cleared by close.
     */
    private boolean _isOpen = false;
    private VideoRecorder recorder = new VideoRecorder();
    RenderModule renderModule = new RenderModule();
    ARSession.IARCallback callback = null;
    private Context context = null;
    private MediaProjection projection = null;
    private VirtualDisplay display = null;
    private EglCore eglCore = null;
    EglWindowSurface eglSurface = null;
    private SurfaceTexture surfaceTexture = null;
    private String mEncodePath;

    /**
     * Each call first releases earlier GL state, then passes the size to RenderModule as JSON such
     * as {"w":720,"h":1280}. Callers make the EGL surface current first.
     */
    private String initializeGl(int width, int height) {
        this.uninitializeGl();
        DetectLogger.warn(tag, "initializeGl call w " + width + " h " + height);
        JSONObject json = new JSONObject();
        try {
            json.put("w", width);
            json.put("h", height);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        String result = this.dispatch("rm_initialize_gl", json.toString());
        DetectLogger.warn(tag, "initializeGl with retvalue : " + result);
        return result;
    }

    /**
     * Routes by prefix: rm_ commands go to RenderModule, cp_ commands go to VideoRecorder, and
     * anything else returns an empty string.
     */
    private String dispatch(String command, String params) {
        if (command.startsWith("rm_")) {
            return this.renderModule.handleCommand(command, params);
        }
        if (command.startsWith("cp_")) {
            return this.recorder.getStringParam(command, params);
        }
        return "";
    }

    /**
     * Releases in reverse of setup: frame listener, virtual display, recorder listener, then GL.
     * The EGL surface is made current before uninitializeGl so RenderModule frees its GL objects
     * in that context, and the surface is released before the EglCore it was built on. eglSurface
     * and eglCore are set at every call site, since start creates them before its first abort
     * path.
     */
    private void abortCapture() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener(null);
            this.surfaceTexture = null;
        }
        if (this.display != null) {
            this.display.release();
            this.display = null;
        }
        this.recorder.setListener(null);
        this.eglSurface.makeCurrent();
        this.uninitializeGl();
        this.eglSurface.release();
        this.eglSurface = null;
        this.eglCore.release();
        this.eglCore = null;
        // The projection itself is not stopped here; only the reference is dropped.
        this.projection = null;
        this._isCapturing = false;
    }

    private void uninitializeGl() {
        DetectLogger.warn(tag, "uninitializeGl call");
        String result = this.dispatch("rm_uninitialize_gl", "{}");
        DetectLogger.warn(tag, "uninitializeGl with retvalue : " + result);
    }

    public static boolean initLibrary(String libraryPath) {
        return ARSession.initLibrary(libraryPath);
    }

    /**
     * An active capture is stopped first so its teardown runs before the recorder and RenderModule
     * are released.
     */
    public void close() {
        DetectLogger.warn(tag, "ScreenCaptureSession close call");
        if (this._isCapturing) {
            this.stopScreenCapture();
        }
        this.recorder.release();
        this.renderModule.release();
        this.context = null;
        this._isOpen = false;
        this.callback = null;
        DetectLogger.warn(tag, "ScreenCaptureSession closed");
    }

    /**
     * Succeeds only when RenderModule initializes, since VideoRecorder.isSupported returns true.
     * Each call replaces the callback with a NoOpScreenCallback, so setCallback must come after
     * open to keep a real one.
     */
    public boolean open(Context context) {
        DetectLogger.warn(tag, "ScreenCaptureSession open call, Version: " + ARSession.getARSDKVersion());
        this.context = context;
        boolean opened = false;
        if (this.renderModule.initialize(context) && this.recorder.isSupported()) {
            opened = true;
        }
        this.callback = new NoOpScreenCallback(this);
        this._isOpen = opened;
        DetectLogger.warn(tag, "ScreenCaptureSession open ret value is " + opened);
        return opened;
    }

    public void setCallback(ARSession.IARCallback callback) {
        this.callback = callback;
    }


    public boolean startScreenCapture(MediaProjection projection, String encodePath, boolean audioEnabled, float speed, int bitrate, int width, int height, int rotate, int fps, boolean allKeyframe, String audioFile, int mode) {
        // MediaProjection needs API 21, so earlier levels fail at once.
        if (Build.VERSION.SDK_INT < 21) {
            DetectLogger.warn(tag, "startScreenCapture failed. SDK level :" + Build.VERSION.SDK_INT + " < Lollipop 21");
            if (this.callback != null) {
                this.callback.OnStats("{\"capture_error\":\"" + encodePath + "\"}");
            }
            return false;
        }
        DetectLogger.warn(tag, "startScreenCapture " + encodePath + " recordAudio " + audioEnabled + " speed " + speed + " bitrate " + bitrate + " w " + width + " h " + height + " rot " + rotate + " fps " + fps + " allKeyframe " + allKeyframe + " audioFile " + audioFile + "  " + mode);
        this.mEncodePath = encodePath;

        // The encode path is stored before this check, so a later stopScreenCapture error names
        // this rejected path.
        if (!this._isOpen || this._isCapturing) {
            DetectLogger.warn(tag, "startScreenCapture failed. with the  _isOpen :" + this._isOpen + " : " + this._isCapturing);
            if (this.callback != null) {
                this.callback.OnStats("{\"capture_error\":\"" + encodePath + "\"}");
            }
            return false;
        }
        // checkSelfPermission returns 0 only when the permission is granted. Without audio
        // permission, or when CapturePermissionChecker refuses, recording goes on without audio
        // instead of failing.
        if (this.context != null && (ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") != 0 || !CapturePermissionChecker.hasPermission(this.context))) {
            DetectLogger.info(tag, "No record audio permission, no audio!");
            audioEnabled = false;
        }
        // "/x/y/a.mp4" splits into directory "/x/y" and file "a.mp4"; a path ending in the
        // separator, such as "/x/y/", has no file name and is rejected.
        int separatorIndex = encodePath.lastIndexOf(File.separator);
        int length = encodePath.length();
        if (separatorIndex >= length - 1) {
            DetectLogger.warn(tag, "startScreenCapture failed. with the  sep :" + separatorIndex);
            if (this.callback != null) {
                this.callback.OnStats("{\"capture_error\":\"" + encodePath + "\"}");
            }
            return false;
        }
        String _file = encodePath.substring(separatorIndex + 1, length);
        String _path = encodePath.substring(0, separatorIndex);
        // RenderModule gets the fps as its time scale, a start time of -1 and the recorder as its
        // encoder before any frame arrives.
        this.renderModule.setTimeScale(fps);
        this.renderModule.setStartTime(-1L);
        this.renderModule.setEncoder(this.recorder);
        // Set before any resource is created, so abortCapture can run on each later failure and
        // clear it again.
        this._isCapturing = true;
        this.eglCore = new EglCore();
        this.eglSurface = new EglWindowSurface(this.eglCore, width, height);
        // The EGL surface must be current before initializeGl so RenderModule creates its GL
        // objects in this context.
        this.eglSurface.makeCurrent();
        this.initializeGl(width, height);
        this.surfaceTexture = this.renderModule.getSurfaceTexture();
        if (this.surfaceTexture == null) {
            DetectLogger.warn(tag, "startScreenCapture failed. with the surfaceTexture :" + this.surfaceTexture);
            if (this.callback != null) {
                this.callback.OnStats("{\"capture_error\":\"" + encodePath + "\"}");
            }
            this.abortCapture();
            return false;
        }
        // swap the buffer size for portrait rotations
        int bufferWidth = rotate % 180 != 0 ? height : width;
        int bufferHeight = rotate % 180 != 0 ? width : height;
        // With rotate 90, width 720 and height 1280, the buffer becomes 1280 by 720; rotate 0 or
        // 180 keeps 720 by 1280. The virtual display and RenderModule use the same size.
        this.surfaceTexture.setDefaultBufferSize(bufferWidth, bufferHeight);
        this.renderModule.setCameraInfo(bufferWidth, bufferHeight, rotate, false);
        this.projection = projection;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // ScreenFrameListener is registered before the virtual display exists, so no frame arrives
        // without a handler.
        this.surfaceTexture.setOnFrameAvailableListener(new ScreenFrameListener(this));
        try {
            Log.d(tag, "createVirtualDisplay " + width + "/" + height + " dpi " + displayMetrics.densityDpi);
            // The virtual display renders straight into a Surface wrapping the SurfaceTexture, at
            // the screen's density; any Throwable here counts as failure.
            this.display = this.projection.createVirtualDisplay("ScreenCaptureSession", bufferWidth, bufferHeight, displayMetrics.densityDpi, 16, new Surface(this.surfaceTexture), null, null);
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            this.display = null;
        }
        if (this.display == null) {
            DetectLogger.warn(tag, "startScreenCapture createVirtualDisplay failed");
            if (this.callback != null) {
                this.callback.OnStats("{\"capture_error\":\"" + encodePath + "\"}");
            }
            this.abortCapture();
            return false;
        }
        Log.d(tag, "StartCapture");
        // Set before recorder.start, so the CaptureCallbackBridge that start installs already has
        // a listener to forward to.
        this.recorder.setListener(new ScreenStatsForwarder(this));
        // allKeyframe true passes keyFrameMode 0 and false passes 1; the recorder writes _file
        // inside _path.
        if (!this.recorder.start(_path, _file, width, height, bitrate, rotate, speed, audioEnabled, fps, !allKeyframe ? 1 : 0, audioFile, mode)) {
            if (this.callback != null) {
                this.callback.OnStats("{\"capture_error\":\"" + encodePath + "\"}");
            }
            this.abortCapture();
            return false;
        }
        if (this.callback != null) {
            this.callback.OnStats("{\"capture_started\":\"" + encodePath + "\"}");
        }
        return true;
    }

    /**
     * Returns false and reports capture_error when nothing is capturing. Otherwise the order
     * matters: frame delivery is cut first, then the recorder is stopped and drained and
     * capture_complete is sent. Only after that are the display and GL state released, with the
     * EGL surface made current.
     */
    public boolean stopScreenCapture() {
        DetectLogger.warn(tag, "stopScreenCapture");
        if (!this._isCapturing) {
            if (this.callback != null && this.mEncodePath != null) {
                this.callback.OnStats("{\"capture_error\":\"" + this.mEncodePath + "\"}");
            }
            return false;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener(null);
            this.surfaceTexture = null;
        }
        this.recorder.stop();
        this.recorder.setListener(null);
        this._isCapturing = false;
        if (this.callback != null && this.mEncodePath != null) {
            this.callback.OnStats("{\"capture_complete\":\"" + this.mEncodePath + "\"}");
        }
        // Below API 19 the display is kept, but no capture can be running there because start
        // requires API 21.
        if (Build.VERSION.SDK_INT >= 19) {
            this.display.release();
            this.display = null;
        }
        this.eglSurface.makeCurrent();
        this.uninitializeGl();
        this.eglSurface.release();
        this.eglSurface = null;
        this.eglCore.release();
        this.eglCore = null;
        return true;
    }
}
