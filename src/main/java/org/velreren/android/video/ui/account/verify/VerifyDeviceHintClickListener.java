/*
 * Click handler that shows a ConfirmDialog with the device-verification confirm text. It uses the
 * activity of the PhoneVerifyDeviceUI in page, which must be set before any click.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

class VerifyDeviceHintClickListener implements View.OnClickListener {
    PhoneVerifyDeviceUI page;
    @Override
    public void onClick(View v) {
        ConfirmDialog.show(
                            page.mActivity,
                            page.mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm),
                            null,
                            ""
            );
    }
}
