/*
 * Builds an EGL 1.4 display and one OpenGL ES 2.0 context with an RGBA8888 config in the
 * constructor, throwing RuntimeException at each failing step. Callers then create pbuffer
 * surfaces with that same config, make the context current on one of them, and destroy surfaces
 * and finally the core. The display, context and config are shared by every call, and release
 * resets them to the no-display and no-context values.
 */
package com.iqiyi.pizza.arsdk;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

/**
 * EglCore统一整个Pipeline OpenGL条件
 *
 */
public class EglCore {
    // EGL1.4/OpenGL ES2.0

    private EGLDisplay display          = EGL14.EGL_NO_DISPLAY;
    /**
     * One context serves every surface this core creates.
     */
    private EGLContext eglContext       = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig         = null;
    private int clientVersion           = -1;

    public EglCore() {

        if (display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }

        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // EGL writes the major version to version[0] and the minor to version[1]; here they are
        // only filled in.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        if (eglContext == EGL14.EGL_NO_CONTEXT) {

            EGLConfig config = chooseConfig();

            if(config == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }

            // Requests client version 2, and EGL_NONE ends the attribute list.
            int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            // No share context is passed, so GL objects made in this context belong to it alone.
            EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attributes, 0);

            // A failed eglCreateContext is detected through eglGetError, which throws here.
            checkEglError("eglCreateContext");

            eglConfig = config;
            eglContext = context;
            clientVersion = 2;
        }

        int[] values = new int[1];
        // Reads the version back from EGL only for the log line.
        EGL14.eglQueryContext(display, eglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
        Log.d("VideoARSDK", "EGLContext created, client version " + values[0]);
    }

    private EGLConfig chooseConfig() {

        EGLConfig config = null;
        int[] RGBA8888 = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE, 0, EGL14.EGL_NONE};

        // A one-element array means at most one matching config is taken, the first one EGL
        // returns.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Failure is only logged here, and the resulting null config makes the constructor throw.
        if (!EGL14.eglChooseConfig(display, RGBA8888, 0, configs, 0, configs.length, numConfigs, 0)) {
            Log.w("VideoARSDK", "unable to find RGB8888 / 2 EGLConfig");
        }
        else {
            config = configs[0];
        }

        return config;
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound from the calling thread before it is destroyed, then the
            // thread's EGL state and the display are released.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }

        // The fields are reset unconditionally, so a second release call skips the EGL calls.
        display = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglConfig = null;
    }

    private void checkEglError(String msg) {
        int error;
        // Reading the error also clears it, and the code is formatted in hex in the message.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Creates an EGL surface associated with an off-screen buffer.
     */
    public EGLSurface createOffscreenSurface(int width, int height) {
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE
        };
        // The surface uses the config chosen in the constructor, so its format matches the
        // context.
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, eglConfig, surfaceAttribs, 0);
        checkEglError("eglCreatePbufferSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    /**
     * Destroys the specified surface.  Note the EGLSurface won't actually be destroyed if it's
     * still current in a context.
     */
    public void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(display, eglSurface);
    }

    /**
     * Makes our EGL context current, using the supplied surface for both "draw" and "read".
     */
    public void makeCurrent(EGLSurface surface) {
        // Only logs, and eglMakeCurrent then fails and throws.
        if (display == EGL14.EGL_NO_DISPLAY) {
            Log.d("VideoARSDK", "NOTE: makeCurrent w/o display");
        }
        // The same surface serves as both draw and read target.
        if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }
}
