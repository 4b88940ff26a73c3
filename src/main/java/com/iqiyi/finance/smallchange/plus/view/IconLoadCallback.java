/*
 * Receives the result of an asynchronous image load and sets the decoded bitmap as the background
 * of the ImageView passed to the constructor. A failed load leaves that view unchanged.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;

class IconLoadCallback implements AbstractImageLoader.ImageListener {
    IconLoadCallback(ProfitHomeView owner, ImageView icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String url) {
        BitmapDrawable d = new BitmapDrawable(bitmap);
        icon.setBackgroundDrawable(d);
    }

    @Override
    public void onErrorResponse(int errCode) {

    }

    final ImageView icon;
    final ProfitHomeView owner;

}
