/*
 * Handles the result of the camera permission request for avatar selection. Every result is first
 * reported to the client listener. Only a granted permission goes on to open image picking with
 * source 0.
 */
package app.passport.editinfo;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportApi2;

class CameraPermissionCallback implements PBActivity.IPermissionCallBack {
    final PersonalAvatarEditor editor;

    CameraPermissionCallback(PersonalAvatarEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onPermissionResult(String permission, boolean isAllow, boolean isSystemNotAllow) {
        // Reports every result before acting on it, including denials.
        PassportApi2.client().listener()
                .onRequestPermissionsResult_camera(editor.activity, isAllow, isSystemNotAllow);
        if (isAllow) {
            // 0: take the picture with the camera
            editor.pickImageFromSource(0);
        }
    }

    @Override
    public void onPermissionRejected(boolean hasShowTip, boolean isAllow) {
        // Reports the rejection and does nothing else, so no picker opens.
        PassportApi2.client().listener()
                .onNeverAskAgainChecked_camera(editor.activity, hasShowTip, isAllow);
    }
}
