package com.iqiyi.pizza.support;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * GL surface for offscreen rendering
 */
public class EglWindowSurface {

    protected EglCore eglCore;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private int width = -1;
    private int height = -1;

    /**
     * Creates a pbuffer surface of the given size on the given EGL core.
     *
     * @param eglCore
     * @param width
     * @param height
     */
    public EglWindowSurface(EglCore eglCore, int width, int height) {
        // The surface is a pbuffer of the given size, created right away. It throws if the core
        // cannot create it.
        this.eglCore = eglCore;
        createSurface(width, height);
    }

    private void createSurface(int width, int height) {
        // Each instance holds one surface. Creating a second one throws.
        if (surface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        surface = eglCore.createPbufferSurface(width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * Releases the surface.
     */
    public void release() {
        destroy();
    }

    /**
     * Releases surface.
     */
    public void destroy() {
        // The fields are reset to EGL_NO_SURFACE and -1 after destruction.
        eglCore.destroySurface(surface);
        surface = EGL14.EGL_NO_SURFACE;
        height = width = -1;
    }

    /**
     * Makes our EGL context and surface current.
     */
    public void makeCurrent() {
        eglCore.makeCurrent(surface);
    }
}
