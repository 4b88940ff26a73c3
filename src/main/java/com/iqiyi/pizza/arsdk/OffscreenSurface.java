/*
 * Wraps one fixed-size off-screen EGL surface created through an EglCore at construction; release
 * drops it and makeCurrent binds it on that EglCore.
 */
package com.iqiyi.pizza.arsdk;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

public class OffscreenSurface {
    protected EglCore mEglCore;
    /**
     * EGL_NO_SURFACE together with width and height of -1 marks that no surface is held;
     * createSurface throws unless this holds.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int width = -1;
    private int height = -1;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        mEglCore = eglCore;
        createSurface(width, height);
    }

    public void release() {
        releaseEglSurface();
    }

    private void createSurface(int width, int height) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = mEglCore.createOffscreenSurface(width, height);
        this.width = width;
        this.height = height;
    }

    public void releaseEglSurface() {
        mEglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        width = -1;
        height = -1;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(eglSurface);
    }
}
