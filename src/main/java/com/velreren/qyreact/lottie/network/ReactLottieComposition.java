/*
 * Pairs a parsed LottieComposition with the PNG bitmaps found beside it, keyed by file name;
 * images is filled only by the zip path and stays null for results built from plain JSON streams.
 */
package com.velreren.qyreact.lottie.network;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieComposition;

import java.util.Map;

public class ReactLottieComposition {
    LottieComposition lottieComposition;
    Map<String, Bitmap> images;


    public Map<String, Bitmap> getImages() {
        return images;
    }

    public LottieComposition getLottieComposition() {
        return lottieComposition;
    }



    public void setImages(Map<String, Bitmap> images) {
        this.images = images;
    }

    public void setLottieComposition(LottieComposition lottieComposition) {
        this.lottieComposition = lottieComposition;
    }
}
