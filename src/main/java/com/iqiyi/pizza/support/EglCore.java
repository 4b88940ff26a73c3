/*
 * Owns one EGL display and one OpenGL ES 2 context. The constructor initializes the default
 * display, picks an RGBA8888 config and creates the context, throwing a RuntimeException when one
 * of these steps fails. The chosen config is kept so that createPbufferSurface builds offscreen
 * surfaces that match the context, and makeCurrent binds such a surface together with the context
 * on the calling thread. release unbinds and destroys the context and terminates the display,
 * after which the fields read as unset. Surfaces must be destroyed separately through
 * destroySurface.
 */
package com.iqiyi.pizza.support;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

/**
 * Core EGL state (display, context, config).
 * <p>
 * This class is not thread-safe.
 */
public class EglCore {

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config = null;
    /**
     * Set to 2 once the context is created; otherwise it stays -1.
     */
    private int glVersion = -1;

    public EglCore() {
        // Get EGL Display
        if (display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }

        // Initialize EGL for this display
        int[] version = new int[2];
        // eglInitialize writes the major version into slot 0 and the minor version into slot 1 of
        // the same array.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // Create the EGL Context
        if (context == EGL14.EGL_NO_CONTEXT) {
            EGLConfig config = chooseConfig();
            if (config == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }

            // Requests client version 2 to match the ES2 bit asked of the config. EGL_NO_CONTEXT
            // as the share context means no GL objects are shared with other contexts.
            int[] attr = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
            };
            EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attr, 0);
            // If context creation failed, eglGetError reports it here and the constructor throws
            // before any field is assigned.
            checkEglError("eglCreateContext");

            this.config = config;
            this.context = context;
            this.glVersion = 2;
        }

        // Confirm with query.
        int[] values = new int[1];
        // Reads back the client version actually granted and only logs it; the value is not
        // checked.
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
        Log.d("VideoARSDK", "EGLContext created, client version " + values[0]);
    }

    private EGLConfig chooseConfig() {
        // RGBA8888 with OpenGL ES 2; the trailing EGL_NONE, 0 pair is an unused slot.
        int[] attr = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE, 0,
            EGL14.EGL_NONE
        };
        // Only the first matching config is requested.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // A call that succeeds with no match leaves configs[0] null, and the constructor turns
        // that into an exception.
        if (!EGL14.eglChooseConfig(display, attr, 0, configs, 0, configs.length, numConfigs, 0)) {
            Log.w("VideoARSDK", "unable to find RGB8888 / 2 EGLConfig");
            return null;
        }
        return configs[0];
    }

    /**
     * Discard all resources held by this class, notably the EGL context.
     */
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound from this thread before it is destroyed, so it is freed at
            // once rather than deferred while it is still current.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }

        // Resetting the fields makes a second call skip the EGL teardown.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    /**
     * Destroys the specified surface.
     */
    public void destroySurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    private void checkEglError(String msg) {
        int error;
        // Only the most recent EGL error is read; its code is shown in hex, so 255 becomes "0xff".
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Creates a GL surface for offscreen rendering.
     *
     * @param width
     *     width in pixels
     * @param height
     *     height in pixels
     */
    public EGLSurface createPbufferSurface(int width, int height) {
        int[] attr = {
            EGL14.EGL_WIDTH, width,
            EGL14.EGL_HEIGHT, height,
            EGL14.EGL_NONE
        };
        // Uses the config chosen in the constructor, so the surface can be made current with this
        // context.
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config, attr, 0);
        checkEglError("eglCreatePbufferSurface");
        if (surface == null) {
            throw new RuntimeException("surface was null");
        }
        return surface;
    }

    /**
     * Makes our EGL context and surface current.
     */
    public void makeCurrent(EGLSurface surface) {
        // A missing display is only logged; the eglMakeCurrent call below then returns false, and
        // this method throws.
        if (display == EGL14.EGL_NO_DISPLAY) {
            // called makeCurrent() before create?
            Log.d("VideoARSDK", "NOTE: makeCurrent w/o display");
        }
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }
}
