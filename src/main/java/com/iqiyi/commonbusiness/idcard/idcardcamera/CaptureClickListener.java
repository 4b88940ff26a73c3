/*
 * On click, starts a capture into the activity's output file, handing the photo to the callback
 * the activity holds at that moment.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {

    final CameraActivity activity;

    CaptureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraView.takePicture(activity.outputFile, activity.takePictureCallback);
    }
}
