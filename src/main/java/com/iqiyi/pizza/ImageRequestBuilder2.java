package com.iqiyi.pizza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Every option setter below sets the option on this builder and returns it with this type, so
 * the named setters can follow one another in a chain.
 */
public class ImageRequestBuilder2<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in com.iqiyi.pizza, such as ImageRequestManager, can create
     * builders.
     */
    ImageRequestBuilder2(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequestBuilder2<TranscodeType> timeoutMillis(int millis) {
        return (ImageRequestBuilder2<TranscodeType>) timeout(millis);
    }

    /**
     * width and height go to the options unchanged. No range check is done here.
     */
    public ImageRequestBuilder2<TranscodeType> override(int width, int height) {
        return (ImageRequestBuilder2<TranscodeType>) super.override(width, height);
    }

    public ImageRequestBuilder2<TranscodeType> centerCropRequest() {
        return (ImageRequestBuilder2<TranscodeType>) centerCrop();
    }

    public ImageRequestBuilder2<TranscodeType> fitCenterRequest() {
        return (ImageRequestBuilder2<TranscodeType>) fitCenter();
    }

    public ImageRequestBuilder2<TranscodeType> centerInsideRequest() {
        return (ImageRequestBuilder2<TranscodeType>) centerInside();
    }

    /**
     * The cast fails if the superclass clone produces a builder of another runtime class.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> clone() {
        return (ImageRequestBuilder2) super.clone();
    }

    public ImageRequestBuilder2<TranscodeType> dontAnimateRequest() {
        return (ImageRequestBuilder2<TranscodeType>) dontAnimate();
    }

    /**
     * The setters below are overrides that only narrow the return type.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder2<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> priority(Priority priority) {
        return (ImageRequestBuilder2<TranscodeType>) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> placeholder(Drawable drawable) {
        return (ImageRequestBuilder2<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> placeholder(int resourceId) {
        return (ImageRequestBuilder2<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestBuilder2<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * This setter stores a Bitmap transformation.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder2<TranscodeType>) super.transform(transformation);
    }

    /**
     * This override and the model overrides below, except load(Bitmap) and load(Integer), return this
     * rather than the superclass result. Chaining therefore stays on this builder.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    /**
     * This one returns the superclass result cast, so it throws ClassCastException if that result
     * is not an ImageRequestBuilder2. load(Integer) below does the same.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> load(Bitmap model) {
        return (ImageRequestBuilder2) super.load(model);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> load(String model) {
        super.load(model);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> load(Uri model) {
        super.load(model);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> load(Integer model) {
        return (ImageRequestBuilder2) super.load(model);
    }
}
