package bankcard.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;

/**
 * Applies a downloaded bank background bitmap to the row layout of the holder this callback was
 * created for.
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
