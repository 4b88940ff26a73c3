/*
 * When storage permission is granted, opens the gallery picker for the fragment and resets its
 * pending action to -1; a denial does nothing.
 */
package upload.idcard.ui;

import app.camera.callback.PermissionResultCallback;

class StoragePermissionListener implements PermissionResultCallback {
    final IdCardUploadFragment fragment;

    StoragePermissionListener(IdCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            this.fragment.openGallery();
            this.fragment.pendingAction = -1;
        }
    }
}
