package com.velreren.share.delegate;

import android.content.Context;

import com.velreren.share.net.OnImageLoaderListener;

/**
 * Loads the image of a share (the thumbnail sent to a platform) and reports it to the listener.
 */
public interface IImageLoader {
    void loadImage(Context context, String imageUrl, OnImageLoaderListener listener);
}
