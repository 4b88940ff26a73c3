/*
 * On click, rotates the crop view's image by passing a fixed 90 degrees to its rotate method.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.view.View;

class RotateClickListener implements View.OnClickListener {

    final CameraActivity activity;

    RotateClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropView.rotate(90);
    }
}
