/*
 * Callbacks through which decode tasks report results. onFrame and onPixels are posted to the main
 * thread, and onPixels receives both the array's actual size and the requested size.
 */
package app.frame.cache;

import android.graphics.Bitmap;

public interface FrameListener {

    /**
     * 解码出帧，该接口在主线程回调
     */
    void onFrame(Bitmap bitmap, int width, int height, long stamp);


    /**
     * 解码出像素数据，该接口在主线程回调
     */
    void onPixels(int[] pixels, int width, int height, int realWidth, int realHeight, long stamp);

    /**
     * 全部解码完成，可以执行回收
     */
    void onComplete();
}
