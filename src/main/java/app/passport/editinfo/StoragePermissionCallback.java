/*
 * Handles the result of the storage permission request for avatar selection. Every result is first
 * reported to the client listener. Only a granted permission goes on to open image picking with
 * source 1.
 */
package app.passport.editinfo;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportApi2;

class StoragePermissionCallback implements PBActivity.IPermissionCallBack {
    final PersonalAvatarEditor editor;

    StoragePermissionCallback(PersonalAvatarEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onPermissionResult(String permission, boolean isAllow, boolean isSystemNotAllow) {
        // Reports every result before acting on it, including denials.
        PassportApi2.client().listener()
                .onRequestPermissionsResult_storage(editor.activity, isAllow, isSystemNotAllow);
        if (isAllow) {
            // 1: pick the picture from storage
            editor.pickImageFromSource(1);
        }
    }

    @Override
    public void onPermissionRejected(boolean hasShowTip, boolean isAllow) {
        // Reports the rejection and does nothing else, so no picker opens.
        PassportApi2.client().listener()
                .onNeverAskAgainChecked_storage(editor.activity, hasShowTip, isAllow);
    }
}
