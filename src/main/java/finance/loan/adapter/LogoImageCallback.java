package finance.loan.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import app.log.Logger2;

/**
 * Sets a loaded logo bitmap as the background of the view it was created for, unless the view
 * has asked for another image since.
 */
class LogoImageCallback implements AbstractImageLoader.ImageListener {

    final LoanProductDisplayAdapter.ProductViewHolder holder;

    final ImageView logoView;

    final String requestUrl;

    LogoImageCallback(LoanProductDisplayAdapter.ProductViewHolder presenter, ImageView logoView, String requestUrl) {
        holder = presenter;
        this.logoView = logoView;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onErrorResponse(int code) {
        Logger2.error("WLoanProductDisplayAdapter", "get logo image failed");
    }

    @Override
    public void onSuccessResponse(Bitmap bm, String url) {
        if (logoView.getTag() != requestUrl) {
            return;
        }
        BitmapDrawable bd = new BitmapDrawable(bm);
        logoView.setBackgroundDrawable(bd);
    }
}
