/*
 * When camera permission is granted, opens the camera for the fragment's current side and resets
 * its pending action to -1; a denial does nothing.
 */
package upload.idcard.ui;

import app.camera.callback.PermissionResultCallback;

class CameraPermissionListener implements PermissionResultCallback {
    final IdCardUploadFragment fragment;

    CameraPermissionListener(IdCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            this.fragment.openCamera();
            this.fragment.pendingAction = -1;
        }
    }
}
