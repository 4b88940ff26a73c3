package com.iqiyi.pizza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builders made through as(Class) are always ImageRequestBuilder2. The casts in the other methods
 * succeed only while the superclass result is that type.
 */
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle requestTracker, RequestManagerTreeNode treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @Override
    public ImageRequestBuilder2<Drawable> asDrawable() {
        return (ImageRequestBuilder2) super.asDrawable();
    }

    @Override
    public <ResourceType> ImageRequestBuilder2<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes this manager as the request manager, with the glide and context fields as the
        // other constructor arguments.
        return new ImageRequestBuilder2<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public ImageRequestBuilder2<Bitmap> asBitmap() {
        return (ImageRequestBuilder2) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder2<Drawable> load(Bitmap bitmap) {
        return (ImageRequestBuilder2) super.load(bitmap);
    }

    @Override
    public ImageRequestBuilder2<Drawable> load(String string) {
        return (ImageRequestBuilder2) super.load(string);
    }

    /**
     * These are named methods, not overrides. They call the superclass Uri and Object loaders and
     * cast the result.
     */
    public ImageRequestBuilder2<Drawable> loadUri(Uri uri) {
        return (ImageRequestBuilder2) super.load(uri);
    }

    @Override
    public ImageRequestBuilder2<Drawable> load(Integer resourceId) {
        return (ImageRequestBuilder2) super.load(resourceId);
    }

    public ImageRequestBuilder2<Drawable> loadObject(Object object) {
        return (ImageRequestBuilder2) super.load(object);
    }

    // Plain options are wrapped so they are always stored as ImageRequestOptions.
    @Override
    protected synchronized void setRequestOptions(RequestOptions options) {
        // An ImageRequestOptions passes through unchanged, so it is not wrapped a second time.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(options));
        }
    }
}
