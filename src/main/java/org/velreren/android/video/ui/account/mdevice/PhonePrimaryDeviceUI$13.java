package org.velreren.android.video.ui.account.mdevice;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

/**
 * Callback whose success only dismisses the loading bar and leaves the page state unchanged.
 */
class PhonePrimaryDeviceUI$13 implements ICallback<Void> {
    PhonePrimaryDeviceUI primaryDeviceUI;

    PhonePrimaryDeviceUI$13(PhonePrimaryDeviceUI arg1) {
        super();
        this.primaryDeviceUI = arg1;
    }

    public void onSuccess(Void result) {
        this.handleSuccess(result);
    }

    public void handleSuccess(Void result) {
        if(this.primaryDeviceUI.isAdded()) {
            this.primaryDeviceUI.mActivity.dismissLoadingBar();
        }

    }

    public void onFailed(Object obj) {
        // A String failure is shown as a server message; otherwise the generic network toast
        // appears.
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
