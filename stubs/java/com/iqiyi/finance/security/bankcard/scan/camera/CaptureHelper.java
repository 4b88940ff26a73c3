/* A plain stand-in for the scan page's capture helper (the device side that drives the camera while the
 * page scans; not in the first commit): no camera device exists here, so it only holds the manager it is
 * given until released. Only the members the scan page calls. */
package com.iqiyi.finance.security.bankcard.scan.camera;

import android.app.Activity;

public final class CaptureHelper {

    private CameraManager cameraManager;

    public CaptureHelper(Activity activity) {
        // no device to drive
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void release() {
        cameraManager = null;
    }
}
