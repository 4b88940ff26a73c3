package com.velreren.share.net;

import android.graphics.Bitmap;

/**
 * Result of an IImageLoader load.
 */
public interface OnImageLoaderListener {
    void onLoadSuccess(String imageUrl, Bitmap bitmap);

    void onLoadFailed(String imageUrl);
}
