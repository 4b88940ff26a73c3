/*
 * Holds the image listener through which the host reports a loaded bitmap or an error code.
 */
package com.iqiyi.passportsdk.callback;

import android.graphics.Bitmap;

/**
 * Listeners the host's IBaseCore answers.
 */
public class PsdkCallbackListener {

    public interface ImageListener {
        void onErrorResponse(int errorCode);

        void onSuccessResponse(Bitmap bitmap, String url);
    }
}
