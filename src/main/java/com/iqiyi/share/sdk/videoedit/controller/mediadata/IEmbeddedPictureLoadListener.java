/*
 * Callback receiving an embedded picture along with its requested and actual sizes.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.graphics.Bitmap;

public interface IEmbeddedPictureLoadListener {

    void onEmbeddedPictureLoad(Bitmap bitmap, int reqWidth, int reqHeight, int oriWidth, int oriHeihgt);
}
