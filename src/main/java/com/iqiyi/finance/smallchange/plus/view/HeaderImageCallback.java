/*
 * Image-loader listener that puts a successfully loaded bitmap into the header's icon view. On a
 * load error nothing changes, and the icon keeps whatever it already shows.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.graphics.Bitmap;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;

class HeaderImageCallback implements AbstractImageLoader.ImageListener {
    final ProfitHeaderView header;

    HeaderImageCallback(ProfitHeaderView headerView) {
        header = headerView;
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String url) {
        header.iconView.setImageBitmap(bitmap);
    }

    @Override
    public void onErrorResponse(int errorCode) {

    }
}
