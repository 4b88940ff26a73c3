/*
 * Loads a share image through the configured loader or, when there is none, fails the load at
 * once.
 */
package com.velreren.share.net;

import android.content.Context;

import com.velreren.share.delegate.IImageLoader;
import com.velreren.share.delegate.ShareDelegate;

/**
 * Loads a share image through the IImageLoader the app configured.
 */
public class ImageLoaderUtils {

    public static void getBitmap(Context context, String url, OnImageLoaderListener listener) {
        IImageLoader loader = ShareDelegate.getInstance().getImageLoader();
        if (loader != null) {
            loader.loadImage(context, url, listener);
        } else if (listener != null) {
            listener.onLoadFailed(url);
        }
    }
}
