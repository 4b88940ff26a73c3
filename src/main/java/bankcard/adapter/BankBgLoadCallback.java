package bankcard.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;

/**
 * Applies a downloaded bank background bitmap to the row layout of the holder this callback was
 * created for, while that layout still shows the same URL.
 */
class BankBgLoadCallback implements AbstractImageLoader.ImageListener {
    final BankCardAdapter outerAdapter;
    final BankCardAdapter.BankCardViewHolder holder;

    BankBgLoadCallback(BankCardAdapter adapter, BankCardAdapter.BankCardViewHolder viewHolder) {
        outerAdapter = adapter;
        holder = viewHolder;
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String imagePath) {
        // A recycled holder that now shows another card keeps its own background.
        if (!holder.layout.getTag().equals(imagePath)) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        holder.layout.setBackgroundDrawable(drawable);
    }

    /**
     * Load failures are ignored; the layout keeps whatever background it already had.
     */
    @Override
    public void onErrorResponse(int statusCode) {
    }
}
