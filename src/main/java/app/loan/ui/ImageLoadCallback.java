/*
 * Finishes the title image load for LoanAuthorizeFragment: on success the bitmap becomes the
 * background of titleImage, and on both success and error the loading indicator is dismissed and
 * floatView is made visible.
 */
package app.loan.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;

class ImageLoadCallback implements AbstractImageLoader.ImageListener {
    final LoanAuthorizeFragment fragment;

    ImageLoadCallback(LoanAuthorizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(int errorCode) {
        this.fragment.dismissLoading();

        this.fragment.floatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String url) {
        BitmapDrawable drawable = new BitmapDrawable(bitmap);

        // A missing titleImage skips the image but still ends the loading state.
        if (this.fragment.titleImage != null) {
            // setBackground exists only from API 16 (Jelly Bean); older releases use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.fragment.titleImage.setBackground(drawable);
            } else {
                this.fragment.titleImage.setBackgroundDrawable(drawable);
            }
        }
        this.fragment.dismissLoading();

        this.fragment.floatView.setVisibility(View.VISIBLE);

    }
}
