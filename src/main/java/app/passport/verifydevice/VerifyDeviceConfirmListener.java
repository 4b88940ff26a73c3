/*
 * Handles the second choice of the device dialog by opening a titled dialog on the page's activity
 * with the verify-device confirm string; the clicked view is not used.
 */
package app.passport.verifydevice;

import android.view.View;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;

class VerifyDeviceConfirmListener implements View.OnClickListener {
    final VerifyDevicePage page;

    VerifyDeviceConfirmListener(VerifyDevicePage page) {
        this.page = page;

    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.showTitledDialog(page.activity, page.activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm), null, "");
    }
}
