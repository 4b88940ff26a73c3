/*
 * Supplies banner pages as ImageViews. createView builds a view that shows a default drawable, and
 * bindView later loads the bound model's image URL into that view. The URL reaches
 * FinanceImageLoader through the view's tag, so the tag has to be set before the load starts.
 */
package com.iqiyi.pay.finance.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.resource.ids.DrawableIds;

import com.iqiyi.basefinance.view.banner.creator.BannerViewCreator;
import com.iqiyi.pay.finance.models.LoanDialogModel;

public class BannerImageLoader implements BannerViewCreator<ImageView> {


	@Override
	public void bindView(Context context, Object object, ImageView imageView) {
		// A null item returns at once and leaves the view showing whatever image it already has.
		if (object == null)
			return;

		LoanDialogModel model = object instanceof LoanDialogModel ? (LoanDialogModel) object : null;
		String imageUrl = model.getImageUrl();
		imageView.setTag(imageUrl);
		FinanceImageLoader.loadImage(imageView);
	}

	@Override
	public ImageView createView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(DrawableIds.p_w_loan_dialog_banner_default);
		return imageView;
	}
}
