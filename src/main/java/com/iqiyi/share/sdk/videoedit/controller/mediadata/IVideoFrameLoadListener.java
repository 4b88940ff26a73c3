/*
 * Callbacks for frames loaded from videos and from pictures, each delivered either as a Bitmap or
 * as an int pixel array with its size, plus a no-argument onFrameErr.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.graphics.Bitmap;

/**
 * Description: 图片预加载完成回调
 */
public interface IVideoFrameLoadListener {

    void onVideoFrameLoad(Bitmap bitmap, int requestWidth, int requestHeight, long timestamp);

    void onVideoFrameDataLoad(int[] data, int requestWidth, int requestHeight, int width, int height, long timeStamp);

    void onPicFrameLoad(Bitmap bitmap, int requestWidth, int requestHeight, int oriWidth, int oriHeight);

    void onPicFrameDataLoad(int[] data, int requestWidth, int requestHeight, int oriWidth, int oriHeight);

    void onFrameErr();
}
