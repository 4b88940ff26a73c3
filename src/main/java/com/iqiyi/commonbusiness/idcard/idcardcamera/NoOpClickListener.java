/*
 * Click listener whose onClick does nothing. The stored activity reference is never read here.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final CameraActivity activity;

    NoOpClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
