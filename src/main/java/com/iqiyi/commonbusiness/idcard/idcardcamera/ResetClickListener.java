/*
 * On click, clears both the crop view's image and its path, then returns the activity to its
 * picture-taking state.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ResetClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropView.setImage(null, null);
        activity.showTakePicture();
    }
}
