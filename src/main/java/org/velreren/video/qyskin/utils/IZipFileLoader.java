/*
 * Callbacks that receive each image and string read from a skin package, followed by completion or
 * an error.
 */
package org.velreren.video.qyskin.utils;

import android.graphics.Bitmap;

/**
 * 分别处理皮肤包内容：图片、string
 */

public interface IZipFileLoader {

    void onSuccess();

    void onLoadError(Exception e);

    void onImageLoaded(String name, Bitmap bitmap);

    void onStringLoaded(String key, String value);

}
