/*
 * Image-loader listener that wraps a successfully loaded bitmap in a BitmapDrawable and sets it as
 * the given view's background.
 */
package app.bankcard.bind2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;

class BitmapLoadCallback implements AbstractImageLoader.ImageListener {
    final BankCardListFragment owner;
    final View view;

    BitmapLoadCallback(BankCardListFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onSuccessResponse(Bitmap response, String url) {

        BitmapDrawable drawable = new BitmapDrawable(response);
        view.setBackgroundDrawable(drawable);

    }

    @Override
    public void onErrorResponse(int errorCode) {
    }
}
