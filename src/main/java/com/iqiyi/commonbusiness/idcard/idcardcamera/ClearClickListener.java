/*
 * On click, removes the bitmap from the display image view and returns the activity to its
 * picture-taking state.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ClearClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.displayImageView.setImageBitmap(null);
        activity.showTakePicture();
    }
}
