/*
 * Requests the camera permission for CameraActivity with request code 0x320 when asked, and
 * returns false right away without waiting for the user's answer.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.iqiyi.basefinance.ui.idcardscan.camera.PermissionCallback;

class CameraPermissionHandler implements PermissionCallback {

    final CameraActivity activity;

    CameraPermissionHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0x320);
        return false;
    }
}
