/*
 * Camera permission callback for AvatarPicker. Each result is reported to the passport client
 * listener, and a grant calls startPickAvatar(0). A rejection is only reported.
 */
package app.account.edit;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportApi2;

class IconCameraPermissionCallback implements PBActivity.IPermissionCallBack {
    final AvatarPicker holder;

    IconCameraPermissionCallback(AvatarPicker avatarPicker) {
        this.holder = avatarPicker;
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean isNeverAskAgain) {
        // The listener is notified before the pick starts, whatever the result.
        PassportApi2.client().listener().onRequestPermissionsResult_camera(holder.activity, granted, isNeverAskAgain);
        if (granted) {
            holder.startPickAvatar(0);
        }
    }

    @Override
    public void onPermissionRejected(boolean isUserCancel, boolean isNeverAskAgain) {
        PassportApi2.client().listener().onNeverAskAgainChecked_camera(holder.activity, isUserCancel, isNeverAskAgain);
    }
}
