/*
 * Receives the bonus icon loaded by HomeCenterUpgradedView.bindBounsView and attaches it to the
 * right side of that view's bonus title.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.util.ScreenUtils;

class HomeUpgradedLogoCallback implements AbstractImageLoader.ImageListener {
    final HomeCenterUpgradedView upgradedView;

    HomeUpgradedLogoCallback(HomeCenterUpgradedView upgradedView) {
        this.upgradedView = upgradedView;
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String imageUrl) {
        Drawable drawable = new BitmapDrawable(upgradedView.getResources(), bitmap);
        // setCompoundDrawables uses the drawable's bounds as they are, so they must be set here.
        // The box is 27 by 45 dp, which at a density of 2 gives 54 by 90 px.
        drawable.setBounds(0, 0, ScreenUtils.dip2px(upgradedView.getContext(), 27.0F), ScreenUtils.dip2px(upgradedView.getContext(), 45.0F));
        upgradedView.bounsTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * On error, the title stays without a right drawable.
     */
    @Override
    public void onErrorResponse(int errorType) {
    }
}
