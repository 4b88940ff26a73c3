/*
 * The inherited CameraModule calls are wrapped under lower-camel names, with facing values
 * translated between the two numbering schemes. One switch command is answered as JSON here, and
 * every other command goes straight to Command. The listener setters adapt the caller's interfaces
 * into CameraModule's callback types, and null clears them. Two nested EGL helpers build an ES 2
 * context with an off-screen pbuffer surface.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The camera side of ARSession (its cm_ commands): CameraModule's camera handling under the calls
 * the session makes. Facing follows the session: 0 is the back camera and 1 the front one, where
 * CameraModule counts 0 as front.
 */
class CameraController extends CameraModule {

    interface CameraEventListener {
        void onEvent(String event);

        /**
         * The returned boolean is handed back unchanged as the result of CameraModule's
         * OnGotFrame.
         */
        boolean onFrameData(byte[] frame, String frameInfo);
    }

    interface CameraStateListener {
        /**
         * Called whenever CameraModule reports a large motion through ILargeMotion, as wired in
         * setStateListener.
         */
        void onReady();
    }

    private float cameraRenderRatio = 1.0f;

    boolean init(Context context) {
        return Open(context);
    }

    /**
     * cm_switch_camera answers result 1 when the other camera opened, 0 otherwise.
     */
    String handleCommand(String cmd, String data) {
        // Matching ignores case, so "CM_SWITCH_CAMERA" also switches; a successful switch answers
        // {"result":1}.
        if (cmd.equalsIgnoreCase("cm_switch_camera")) {
            return "{\"result\":" + (SwitchCamera() ? 1 : 0) + "}";
        }
        return Command(cmd, data);
    }

    boolean isVideoStabilizationEnabled() {
        return getVideoStabilization();
    }

    void setFlashEnabled(boolean enabled) {
        setCameraTorch(enabled);
    }

    boolean isFlashOn() {
        return getCameraTorch();
    }

    boolean isCameraOpen() {
        return IsPreviewing();
    }

    int getCameraFacing() {
        // A module value of 0 (front) gives 1, and any other value gives 0 (back).
        return GetCameraPosition() == 0 ? 1 : 0;
    }

    void setCameraFacing(int facing) {
        // This is the inverse mapping: 0 selects module value 1, and any nonzero facing, even 5,
        // selects module value 0, the front camera.
        setCameraPosition(facing == 0 ? 1 : 0);
    }

    boolean startPreview(SurfaceTexture texture, int width, int height) {
        // The size goes into inherited fields before StartPreview, so it is already in place when
        // the preview starts.
        targetWidth = width;
        targetHeight = height;
        return StartPreview(texture);
    }

    void stopPreview() {
        StopPreview();
    }

    void release() {
        Close();
    }

    void setEventListener(final CameraEventListener listener) {
        // Passing null clears the module callback instead of wrapping a null listener.
        if (listener == null) {
            SetCallback(null);
            return;
        }
        SetCallback(new ICameraCallback() {
            @Override
            public boolean OnGotFrame(byte[] nv21Data, String extraMessage) {
                return listener.onFrameData(nv21Data, extraMessage);
            }

            @Override
            public void OnStats(String bodyData) {
                listener.onEvent(bodyData);
            }
        });
    }

    void setStateListener(final CameraStateListener listener) {
        SetLargeMotionCallback(listener == null ? null : new ILargeMotion() {
            @Override
            public void OnLargeMotion() {
                listener.onReady();
            }
        });
    }

    Camera.Size getPreviewSize() {
        return GetCameraImageSize();
    }

    int getCameraOrientation() {
        return GetCameraOrientation();
    }

    int getRotationDegrees() {
        return GetSensorOrientation();
    }

    /**
     * Degrees the screen is turned: 0, 90, 180 or 270.
     */
    int getDisplayRotation() {
        // Without a context no window is reachable, so the rotation counts as 0.
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // Surface.ROTATION_0 and any unlisted value give 0.
            default:
                return 0;
        }
    }

    /**
     * The orientation the preview is shown in, as CameraModule sets it on the camera.
     */
    int getDisplayOrientation() {
        int degrees = getDisplayRotation();
        // The front camera is mirrored: orientation 270 at rotation 0 gives (360-270)%360 = 90,
        // and at rotation 90 gives (360-0)%360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 at rotation 0 gives 90, and at rotation 90 gives 0; the
        // added 360 keeps the result non-negative.
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    void setCameraRenderRatio(float ratio) {
        cameraRenderRatio = ratio;
    }

    void lockAutoExposure() {
        lockCameraExposure();
    }

    /**
     * An EGL display and OpenGL ES 2 context, for GL queries off the render view.
     */
    static class EglCore {
        final EGLDisplay display;
        final EGLConfig config;
        final EGLContext context;

        EglCore() {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // The major version is written to version[0] and the minor to version[1].
            EGL14.eglInitialize(display, version, 0, version, 1);
            // RGBA 8 bits each, renderable by OpenGL ES 2 and usable for pbuffer surfaces, which
            // is what EglWindowSurface creates.
            int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Only the first matching config is taken.
            EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0);
            config = configs[0];
            // EGL_NO_CONTEXT means this context shares no objects with any other context.
            context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        }

        void release() {
            // The context is unbound from the calling thread first, then destroyed, and the
            // display is terminated last.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
    }

    /**
     * An off-screen surface of the given size on an EglCore.
     */
    static class EglWindowSurface {
        final EglCore core;
        final EGLSurface surface;

        EglWindowSurface(EglCore core, int width, int height) {
            this.core = core;
            // This is a pbuffer rather than a window surface, sized width by height pixels.
            surface = EGL14.eglCreatePbufferSurface(core.display, core.config,
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        }

        void makeCurrent() {
            // The same surface serves for both drawing and reading, and the context is bound to
            // the calling thread.
            EGL14.eglMakeCurrent(core.display, surface, surface, core.context);
        }

        void release() {
            // Only the surface is destroyed; the EglCore needs its own release.
            EGL14.eglDestroySurface(core.display, surface);
        }
    }

    static class DeviceUtils2 {
        /**
         * Share of the preview resolution the GPU renders at; every renderer gets the full rate.
         */
        static float getScaleFactor(String renderer) {
            // The renderer name is ignored.
            return 1.0f;
        }
    }
}
