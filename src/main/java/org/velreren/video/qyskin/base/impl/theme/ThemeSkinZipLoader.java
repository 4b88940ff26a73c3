/*
 * Receives callbacks while a theme skin package is read, and fills the target ThemeSkin's maps.
 * Images become drawables and strings become colors, each stored under its name. On success or
 * error the finishing work is posted to skin.handler, so both skin and its handler must be set
 * before loading starts.
 */
package org.velreren.video.qyskin.base.impl.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.video.qyskin.ILoadSkinListener;
import org.velreren.video.qyskin.utils.IZipFileLoader;

/**
 * zip文件加载回调
 */
class ThemeSkinZipLoader implements IZipFileLoader {
    ILoadSkinListener listener;
    ThemeSkin skin;

    @Override
    public void onLoadError(final Exception e) {
        // Posting runs the reset of the loading flag and the error callback on the handler's
        // thread.
        skin.handler.post(new Runnable() {
            @Override
            public void run() {
                skin.loading = false;
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });

    }

    @Override
    public void onSuccess() {
        skin.handler.post(new Runnable() {
            @Override
            public void run() {
                // Selectors are built before the skin is applied and reported, so listeners see
                // the composed drawables.
                skin.initDrawables();
                skin.loading = false;
                skin.applyQYSkin(skin.qySkin);
                if (listener != null) {
                    listener.onSuccess(skin);
                }
            }
        });
    }

    @Override
    public void onImageLoaded(String fileName, Bitmap bitmap) {
        int pos = fileName.lastIndexOf('.');
        if (pos <= 0) {
            return;
        }
        String key = fileName.substring(0, pos);
        if (key.endsWith("@2x")) {
            return;
        }
        if (key.endsWith("@3x")) {
            int len = key.length() - 3;
            if (len <= 0) {
                return;
            }
            key = key.substring(0, len);
        }
        DebugLog.log("ThemeSkin", "load skin >>> ", key, " -> ", bitmap);
        skin.drawableMap.put(key, new BitmapDrawable(QyContext.getAppContext().getResources(), bitmap));
    }

    @Override
    public void onStringLoaded(String key, String value) {
        DebugLog.log("ThemeSkin", "load skin >>> ", key, " -> ", value);
        // Values are stored raw. PrioritySkin.getColor adds a missing '#' when the value is read.
        skin.colorMap.put(key, value);
    }
}
