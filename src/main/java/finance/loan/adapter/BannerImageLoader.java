/*
 * Image callback for one banner. On success the bitmap is wrapped in a drawable, turned into a
 * view by the holder's createBannerView, and added to the holder's ViewFlipper. A failed load only
 * logs.
 */
package finance.loan.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ViewFlipper;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import app.log.Logger2;

import com.iqiyi.pay.finance.models.WLoanBannerModel;

class BannerImageLoader implements AbstractImageLoader.ImageListener {

    final LoanProductDisplayAdapter.BannerViewHolder holder;
    final WLoanBannerModel model;
    final int position;

    BannerImageLoader(LoanProductDisplayAdapter.BannerViewHolder holder, WLoanBannerModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onErrorResponse(int errorCode) {
        Logger2.log("WLoanProductDisplayAdapter", "get image failed");
    }

    @Override
    public void onSuccessResponse(Bitmap bItmap, String s) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bItmap);
        ViewFlipper flipper = holder.viewFlipper;
        // Each success appends one child at the end, so the flipper's child order follows the
        // order in which loads complete.
        flipper.addView(holder.createBannerView(holder.viewFlipper, bitmapDrawable, model, position));
    }
}
