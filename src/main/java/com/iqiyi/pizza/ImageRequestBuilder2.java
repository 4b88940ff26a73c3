package com.iqiyi.pizza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.b.q;
import com.bumptech.glide.m_2;
import com.bumptech.glide.p;

/**
 * Every option setter below leaves h as an ImageRequestOptions. The next setter then takes the
 * direct branch instead of building a new object.
 */
public class ImageRequestBuilder2<TranscodeType> extends m_2<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in com.iqiyi.pizza, such as ImageRequestManager, can create
     * builders.
     */
    ImageRequestBuilder2(com.bumptech.glide.d_2 glide, p requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * When a() already gives an ImageRequestOptions, the setter is applied to it directly.
     * Otherwise h is passed into a fresh ImageRequestOptions before the setter runs, so the value
     * stored in h always has that type. The setters below follow the same two branches.
     */
    public ImageRequestBuilder2<TranscodeType> timeoutMillis(int millis) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).b(millis);
        } else {
            this.h = new ImageRequestOptions().a(this.h).b(millis);
        }
        return this;
    }

    /**
     * width and height go to the options unchanged. No range check is done here.
     */
    public ImageRequestBuilder2<TranscodeType> override(int width, int height) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).a(width, height);
        } else {
            this.h = new ImageRequestOptions().a(this.h).a(width, height);
        }
        return this;
    }

    public ImageRequestBuilder2<TranscodeType> centerCropRequest() {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).centerCrop();
        } else {
            this.h = new ImageRequestOptions().a(this.h).centerCrop();
        }
        return this;
    }

    public ImageRequestBuilder2<TranscodeType> fitCenterRequest() {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).fitCenter();
        } else {
            this.h = new ImageRequestOptions().a(this.h).fitCenter();
        }
        return this;
    }

    public ImageRequestBuilder2<TranscodeType> centerInsideRequest() {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).centerInside();
        } else {
            this.h = new ImageRequestOptions().a(this.h).centerInside();
        }
        return this;
    }

    /**
     * The cast fails if the superclass clone produces a builder of another runtime class.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> clone() {
        return (ImageRequestBuilder2) super.clone();
    }

    public ImageRequestBuilder2<TranscodeType> dontAnimateRequest() {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).dontAnimate();
        } else {
            this.h = new ImageRequestOptions().a(this.h).dontAnimate();
        }
        return this;
    }

    /**
     * Every a(...) setter keeps the same branch rule as timeoutMillis.
     */
    public ImageRequestBuilder2<TranscodeType> a(q strategy) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).a(strategy);
        } else {
            this.h = new ImageRequestOptions().a(this.h).a(strategy);
        }
        return this;
    }

    public ImageRequestBuilder2<TranscodeType> a(i_2 priority) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).a(priority);
        } else {
            this.h = new ImageRequestOptions().a(this.h).a(priority);
        }
        return this;
    }

    public ImageRequestBuilder2<TranscodeType> a(Drawable drawable) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).a(drawable);
        } else {
            this.h = new ImageRequestOptions().a(this.h).a(drawable);
        }
        return this;
    }

    public ImageRequestBuilder2<TranscodeType> a(int resourceId) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).a(resourceId);
        } else {
            this.h = new ImageRequestOptions().a(this.h).a(resourceId);
        }
        return this;
    }

    public ImageRequestBuilder2<TranscodeType> a(boolean skipMemoryCache) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).a(skipMemoryCache);
        } else {
            this.h = new ImageRequestOptions().a(this.h).a(skipMemoryCache);
        }
        return this;
    }

    /**
     * This setter stores its value through b(transformation) on the options, not through a(...).
     */
    public ImageRequestBuilder2<TranscodeType> a(com.bumptech.glide.load.m_2<Bitmap> transformation) {
        if (a() instanceof ImageRequestOptions) {
            this.h = ((ImageRequestOptions) a()).b(transformation);
        } else {
            this.h = new ImageRequestOptions().a(this.h).b(transformation);
        }
        return this;
    }

    /**
     * This override and the model overrides below, except a(Bitmap) and a(Integer), return this
     * rather than the superclass result. Chaining therefore stays on this builder.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> a(com.bumptech.glide.f.g_2 requestOptions) {
        super.a(requestOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a(com.bumptech.glide.q<?, ? super TranscodeType> transitionOptions) {
        super.a(transitionOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a(com.bumptech.glide.f.f_2<TranscodeType> requestListener) {
        super.a(requestListener);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a(Object model) {
        super.a(model);
        return this;
    }

    /**
     * This one returns the superclass result cast, so it throws ClassCastException if that result
     * is not an ImageRequestBuilder2. a(Integer) below does the same.
     */
    @Override
    public ImageRequestBuilder2<TranscodeType> a(Bitmap model) {
        return (ImageRequestBuilder2) super.a(model);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a(String model) {
        super.a(model);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a(Uri model) {
        super.a(model);
        return this;
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a(Integer model) {
        return (ImageRequestBuilder2) super.a(model);
    }
}
