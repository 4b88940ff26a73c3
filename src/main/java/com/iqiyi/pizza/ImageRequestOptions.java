/*
 * Narrows the return type of Glide's request-option setters to ImageRequestOptions, so a chain of
 * setters keeps this type from start to end. Every method except lock calls the RequestOptions
 * version and casts the result; lock returns this object itself. ImageRequestManager stores
 * options only as this type, wrapping plain RequestOptions through apply. The casts therefore rely
 * on the superclass returning an object whose runtime class is ImageRequestOptions.
 */
package com.iqiyi.pizza;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final, an object of this type is always exactly ImageRequestOptions, which is the runtime
 * class every cast below expects.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    /**
     * It has no behaviour of its own beyond the cast.
     */
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    public final ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    public final ImageRequestOptions lock() {
        // The superclass result is ignored; returning this guarantees the caller keeps this very
        // instance.
        super.lock();
        return this;
    }

    @Override
    public final ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    public final ImageRequestOptions clone() {
        // The cast holds because the copy has the same runtime class as the original.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public final ImageRequestOptions onlyRetrieveFromCache(boolean isFallback) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(isFallback);
    }

    @Override
    public final ImageRequestOptions timeout(int millis) {
        return (ImageRequestOptions) super.timeout(millis);
    }

    @Override
    public final ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    /**
     * Takes a Bitmap transformation. The builder's transform(transformation) routes here.
     */
    @Override
    public final ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    public final ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final ImageRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public final ImageRequestOptions placeholder(Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @Override
    public final ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final ImageRequestOptions skipMemoryCache(boolean isFallback) {
        return (ImageRequestOptions) super.skipMemoryCache(isFallback);
    }

    @Override
    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public final ImageRequestOptions signature(Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    public final <T> ImageRequestOptions set(Option<T> option, T value) {
        // The generic T ties the value's type to the option's type at compile time; the result is
        // then cast like the rest.
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public final ImageRequestOptions decode(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final ImageRequestOptions format(DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    @Override
    public final ImageRequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @Override
    public final <T> ImageRequestOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        // This form applies the transformation to the given resource class, whereas the
        // one-argument transform above takes only Bitmap transformations.
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    public final ImageRequestOptions apply(BaseRequestOptions<?> options) {
        // ImageRequestManager.setRequestOptions calls this on a fresh ImageRequestOptions to take
        // on a plain RequestOptions' settings, and the cast returns the result as this type.
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    public final ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }
}
