/*
 * Image loader callback that sets a loaded bitmap as the left drawable of the input view's bottom
 * tips text; on failure it only logs the error code.
 */
package com.iqiyi.commonbusiness.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import app.log.Logger2;

class LogoLoadCallback implements AbstractImageLoader.ImageListener {
    final AuthenticateInputView view;

    LogoLoadCallback(AuthenticateInputView authenticateInputView) {
        this.view = authenticateInputView;
    }

    @Override
    public void onSuccessResponse(Bitmap response, String url) {
        // The bitmap is wrapped in a BitmapDrawable and placed at its intrinsic size, with no top,
        // right or bottom drawable.
        this.view.bottomTips.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(response), null, null, null);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        Logger2.log(AuthenticateInputView.TAG, "ERRORCODE: " + errorCode);
    }
}
