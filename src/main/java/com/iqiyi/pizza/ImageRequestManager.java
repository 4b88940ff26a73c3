package com.iqiyi.pizza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.c.i_2;
import com.bumptech.glide.c.o;
import com.bumptech.glide.p;

/**
 * Builders made through a(Class) are always ImageRequestBuilder2. The casts in the other methods
 * succeed only while the superclass result is that type.
 */
public class ImageRequestManager extends p {
    public ImageRequestManager(com.bumptech.glide.d_2 glide, i_2 requestTracker, o treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @Override
    public ImageRequestBuilder2<Drawable> b() {
        return (ImageRequestBuilder2) super.b();
    }

    @Override
    public <ResourceType> ImageRequestBuilder2<ResourceType> a(Class<ResourceType> resourceClass) {
        // Passes this manager as the request manager, with the d and e fields as the other
        // constructor arguments.
        return new ImageRequestBuilder2<>(this.d, this, resourceClass, this.e);
    }

    @Override
    public ImageRequestBuilder2<Bitmap> a() {
        return (ImageRequestBuilder2) super.a();
    }

    @Override
    public ImageRequestBuilder2<Drawable> a(Bitmap bitmap) {
        return (ImageRequestBuilder2) super.a(bitmap);
    }

    @Override
    public ImageRequestBuilder2<Drawable> a(String string) {
        return (ImageRequestBuilder2) super.a(string);
    }

    /**
     * These are named methods, not overrides. They call the superclass Uri and Object loaders and
     * cast the result.
     */
    public ImageRequestBuilder2<Drawable> loadUri(Uri uri) {
        return (ImageRequestBuilder2) super.a(uri);
    }

    @Override
    public ImageRequestBuilder2<Drawable> a(Integer resourceId) {
        return (ImageRequestBuilder2) super.a(resourceId);
    }

    public ImageRequestBuilder2<Drawable> loadObject(Object object) {
        return (ImageRequestBuilder2) super.a(object);
    }

    // Plain options are wrapped so they are always stored as ImageRequestOptions.
    @Override
    protected void a(com.bumptech.glide.f.g_2 options) {
        // An ImageRequestOptions passes through unchanged, so it is not wrapped a second time.
        if (options instanceof ImageRequestOptions) {
            super.a(options);
        } else {
            super.a(new ImageRequestOptions().a(options));
        }
    }
}
