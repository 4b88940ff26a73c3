package org.velreren.android.video.ui.account.mdevice;

import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

/**
 * Callback that opens the device verification page for setting the main device once the request
 * succeeds.
 */
class PhonePrimaryDeviceUI$12 implements ICallback<Void> {
    /**
     * Reads the page's package-private phoneNumber and areaCode fields, so those fields cannot
     * become private.
     */
    PhonePrimaryDeviceUI primaryDeviceUI;

    PhonePrimaryDeviceUI$12(PhonePrimaryDeviceUI arg1) {
        super();
        this.primaryDeviceUI = arg1;
    }

    public void onSuccess(Void result) {
        this.handleSuccess(result);
    }

    public void handleSuccess(Void result) {
        // Does nothing when the page has been detached; the loading bar stays up in that case.
        if(this.primaryDeviceUI.isAdded()) {
            this.primaryDeviceUI.mActivity.dismissLoadingBar();
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", this.primaryDeviceUI.phoneNumber);
            bundle.putString("areaCode", this.primaryDeviceUI.areaCode);
            bundle.putBoolean("isSetPrimaryDevice", true);
            this.primaryDeviceUI.mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }

    }

    public void onFailed(Object obj) {
        if(this.primaryDeviceUI.isAdded()) {
            this.primaryDeviceUI.mActivity.dismissLoadingBar();
            if(obj instanceof String) {
                ConfirmDialog.show(this.primaryDeviceUI.mActivity, (String)obj, null, "");
            } else {
                PToast.toast(this.primaryDeviceUI.mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }

    }
}
