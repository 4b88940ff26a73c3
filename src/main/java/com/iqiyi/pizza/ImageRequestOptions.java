package com.iqiyi.pizza;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.b.q;
import com.bumptech.glide.load.d.a.k_2;
import com.bumptech.glide.load.m_2;

/**
 * Narrows the return type of each chained option call to ImageRequestOptions, so callers can keep
 * chaining the named methods below. Every cast throws ClassCastException if the superclass returns
 * any other type.
 */
public final class ImageRequestOptions extends com.bumptech.glide.f.g_2 implements Cloneable {
    /**
     * Public name for c(). It has no behaviour of its own beyond the cast.
     */
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.c();
    }

    public final ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.d();
    }

    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.e();
    }

    /**
     * Unlike the other overrides, this ignores the superclass result and returns this. A caller
     * therefore always gets this same instance back.
     */
    @Override
    public final ImageRequestOptions Q() {
        super.Q();
        return (ImageRequestOptions) this;
    }

    @Override
    public final ImageRequestOptions S() {
        return (ImageRequestOptions) super.S();
    }

    @Override
    public final ImageRequestOptions T() {
        return (ImageRequestOptions) super.T();
    }

    @Override
    public final ImageRequestOptions U() {
        return (ImageRequestOptions) super.U();
    }

    @Override
    public final ImageRequestOptions f() {
        return (ImageRequestOptions) super.f();
    }

    /**
     * The cast holds only while the superclass clone keeps the runtime class. A copy built as a
     * plain superclass instance would throw here.
     */
    @Override
    public final ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public final ImageRequestOptions b(boolean isFallback) {
        return (ImageRequestOptions) super.b(isFallback);
    }

    @Override
    public final ImageRequestOptions b(int millis) {
        return (ImageRequestOptions) super.b(millis);
    }

    /**
     * Public name for the no-argument b(). It is the only way to reach that call with this return
     * type.
     */
    public final ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.b();
    }

    /**
     * Takes a Bitmap transformation under the name b. The builder's a(transformation) routes here.
     */
    @Override
    public final ImageRequestOptions b(m_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.b(transformation);
    }

    @Override
    public final ImageRequestOptions a(float sizeMultiplier) {
        return (ImageRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public final ImageRequestOptions a(q diskCacheStrategy) {
        return (ImageRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public final ImageRequestOptions a(i_2 priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @Override
    public final ImageRequestOptions a(Drawable drawable) {
        return (ImageRequestOptions) super.a(drawable);
    }

    @Override
    public final ImageRequestOptions a(int resourceId) {
        return (ImageRequestOptions) super.a(resourceId);
    }

    @Override
    public final ImageRequestOptions a(boolean isFallback) {
        return (ImageRequestOptions) super.a(isFallback);
    }

    @Override
    public final ImageRequestOptions a(int width, int height) {
        return (ImageRequestOptions) super.a(width, height);
    }

    @Override
    public final ImageRequestOptions a(com.bumptech.glide.load.g_2 key) {
        return (ImageRequestOptions) super.a(key);
    }

    @Override
    public final <T> ImageRequestOptions a(com.bumptech.glide.load.i_2<T> option, T value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @Override
    public final ImageRequestOptions a(Class<?> resourceClass) {
        return (ImageRequestOptions) super.a(resourceClass);
    }

    @Override
    public final ImageRequestOptions a(com.bumptech.glide.load.b_2 decodeFormat) {
        return (ImageRequestOptions) super.a(decodeFormat);
    }

    @Override
    public final ImageRequestOptions a(k_2 strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    @Override
    public final <T> ImageRequestOptions a(Class<T> resourceClass, m_2<T> transformation) {
        return (ImageRequestOptions) super.a(resourceClass, transformation);
    }

    /**
     * Accepts any superclass options object, including a plain one. ImageRequestBuilder2 uses this
     * to fold existing options into a new ImageRequestOptions.
     */
    @Override
    public final ImageRequestOptions a(com.bumptech.glide.f.g_2 options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public final ImageRequestOptions a() {
        return (ImageRequestOptions) super.a();
    }
}
