/*
 * Handles the result of the camera permission request made by
 * EditNameIconViewHolder.requestPermission. Each outcome is reported to the passport client
 * listener, and a grant opens the camera through launchPicker(0).
 */
package app.account.edit;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportApi2;

class CameraPermissionCallback implements PBActivity.IPermissionCallBack {
    final EditNameIconViewHolder holder;

    CameraPermissionCallback(EditNameIconViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean isNeverAskAgain) {
        // The listener hears every result, granted or not, before any capture starts.
        PassportApi2.client().listener().onRequestPermissionsResult_camera(holder.activity, granted, isNeverAskAgain);
        if (granted) {
            holder.launchPicker(0);
        }
    }

    @Override
    public void onPermissionRejected(boolean isUserCancel, boolean isNeverAskAgain) {
        // A rejection is only reported; no picker is launched.
        PassportApi2.client().listener().onNeverAskAgainChecked_camera(holder.activity, isUserCancel, isNeverAskAgain);
    }
}
