/*
 * Adapts the finance screens' image calls to the app's image loader. Each overload passes its
 * arguments through, and forward wraps the finance listener in the loader's own listener type so
 * that results flow back to the caller.
 */
package com.iqiyi.basefinance.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import org.velreren.basecore.imageloader.ImageLoader;

/**
 * The finance screens' image loading: a view's url is its String tag, as the callers set it before
 * loading. The loading itself is the app's image loader (org.velreren.basecore.imageloader).
 */
public final class FinanceImageLoader {

    private FinanceImageLoader() {
    }

    public static void loadImage(ImageView imageView) {
        ImageLoader.displayImage(imageView);
    }

    public static void loadImage(ImageView imageView, @DrawableRes int placeholder) {
        ImageLoader.displayImageWithPlaceholder(imageView, placeholder);
    }

    public static void loadImage(ImageView imageView, AbstractImageLoader.ImageListener listener) {
        // A null view returns at once, and the listener is never called.
        if (imageView == null) {
            return;
        }
        // A missing or non-String tag yields an empty url, which is still handed to the loader.
        String url = imageView.getTag() instanceof String ? (String) imageView.getTag() : "";
        ImageLoader.loadImageInto(imageView.getContext(), url, imageView, forward(listener), false);
    }

    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener listener) {
        ImageLoader.loadImage(context, url, forward(listener));
    }

    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener listener,
                                 boolean isFetch) {
        ImageLoader.loadImageWithFlag(context, url, forward(listener), isFetch);
    }

    /**
     * The two ImageListener types are distinct, so every listener is wrapped. A null listener is
     * allowed, and its callbacks are simply dropped.
     */
    private static org.velreren.basecore.imageloader.AbstractImageLoader.ImageListener forward(
            final AbstractImageLoader.ImageListener listener) {
        return new org.velreren.basecore.imageloader.AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int error) {
                // Checked on each call, because the wrapper is built even when the caller passes
                // no listener.
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            @Override
            public void onSuccessResponse(Bitmap response, String url) {
                if (listener != null) {
                    listener.onSuccessResponse(response, url);
                }
            }
        };
    }
}
