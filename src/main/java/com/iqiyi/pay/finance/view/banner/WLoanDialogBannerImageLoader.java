/*
 * Supplies the banner pages of the loan dialog. createView builds an ImageView that shows a
 * default drawable. bindView takes a dialog model item, puts its image URL in the view's tag and
 * then calls the finance image loader with only that view.
 */
package com.iqiyi.pay.finance.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.view.banner.creator.BannerViewCreator;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.models.WLoanDialogModel;

public class WLoanDialogBannerImageLoader implements BannerViewCreator<ImageView> {
    @Override
    public void bindView(Context context, Object path, ImageView imageView) {
        if(path != null) {
            WLoanDialogModel model = (path instanceof WLoanDialogModel) ? (WLoanDialogModel)path : null;
            imageView.setTag(model.getImageUrl());
            FinanceImageLoader.loadImage(imageView);
        }
    }

    @Override
    public ImageView createView(Context context) {
        ImageView imageView = new ImageView(context);
        // The default drawable stays visible until bindView sets a URL and the loader replaces it.
        imageView.setImageResource(R.drawable.p_w_loan_dialog_banner_default);
        return imageView;
    }
}
