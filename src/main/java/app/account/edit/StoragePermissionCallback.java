/*
 * Handles the storage permission result for EditNameIconViewHolder. Each outcome is reported to
 * the passport client listener, and a grant opens the gallery through launchPicker(1).
 */
package app.account.edit;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportApi2;

class StoragePermissionCallback implements PBActivity.IPermissionCallBack {
    final EditNameIconViewHolder holder;

    StoragePermissionCallback(EditNameIconViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean isNeverAskAgain) {
        // The listener is notified before the gallery opens, whatever the result.
        PassportApi2.client().listener().onRequestPermissionsResult_storage(holder.activity, granted, isNeverAskAgain);
        if (granted) {
            holder.launchPicker(1);
        }
    }

    @Override
    public void onPermissionRejected(boolean isUserCancel, boolean isNeverAskAgain) {
        PassportApi2.client().listener().onNeverAskAgainChecked_storage(holder.activity, isUserCancel, isNeverAskAgain);
    }
}
