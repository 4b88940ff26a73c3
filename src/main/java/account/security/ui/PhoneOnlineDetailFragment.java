/*
 * Detail page for one online device, built on the online device page but loading the detail for
 * the device id passed in the extra data. Logging out runs confirmLogout, then kickDevice with no
 * code. If the server asks for verification, showVerifyDialog opens a VerifyCodeDialog, and the
 * entered code is sent through kickDevice again for selectedDevice. The adapter, dialog and
 * selected device fields are shared with the callbacks in this package.
 */
package account.security.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

import passport.core.PassportUtils;
import app.util.PingbackSender;
import passport.app.base.res.PsdkStringRes;
import passport.ui.dialog.ConfirmDialog;

public class PhoneOnlineDetailFragment extends OnlineDeviceFragment {
    private String deviceName;
    private String deviceId;

    /**
     * Set by OnlineDeviceDetailCallback; KickDeviceCallback removes kicked devices through it.
     */
    DeviceDetailAdapter adapter;
    VerifyCodeDialog verifyDialog;

    OnlineDeviceInfoNew.Device selectedDevice;
    /**
     * Pingback page name, either the web or the mobile detail name, chosen in onViewCreated and
     * reused by the logout click pingback.
     */
    String pageName;

    private void updateTitle() {
        if (activity instanceof PhoneAccountActivity) {
            PhoneAccountActivity activity = ((PhoneAccountActivity) this.activity);
            activity.setTitleText(deviceName + getString(PsdkStringRes.psdk_online_detail));
        }
    }

    @Override
    protected void loadOnlineDevices() {
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.getOnlineDeviceDetail(deviceId, new OnlineDeviceDetailCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9494 is the request code SmsCodeCallback uses for secure detection when the dialog is
        // not shown yet. On success, the returned token retries the SMS request, and the dialog
        // appears once that request succeeds.
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            if (verifyDialog != null) {
                verifyDialog.show(28, PassportUtils.getUserPhone(),
                        activity, this, token);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The extra data is read before super.onViewCreated is called, so deviceId and deviceName
        // are set before the base class runs.
        Object po = activity.getExtraData();
        if (po instanceof Bundle) {
            Bundle bundle = (Bundle) po;
            deviceName = bundle.getString("deviceName");
            deviceId = bundle.getString("deviceId");
            if (PassportUtils.isWebClient(deviceId)) {
                pageName = "devonline-webdetail";
            } else {
                pageName = "devonline-mtdetail";
            }
            PingbackSender.show(pageName);
        }
        updateTitle();
        super.onViewCreated(view, savedInstanceState);
    }

    final void confirmLogout(OnlineDeviceInfoNew.Device device) {
        ConfirmDialog.createTrackedDialog(
                activity,
                getString(PsdkStringRes.psdk_logout_tip),
                getString(PsdkStringRes.psdk_logout_device_tip),
                getString(PsdkStringRes.psdk_phone_my_account_cancel),
                null,
                getString(PsdkStringRes.psdk_logout),
                new DeviceLogoutClickListener2(this, device),
                "devonline-logoutpop"
        );
    }

    /**
     * phone and code are null on the first attempt and come from the verify dialog on the retry.
     */
    final void kickDevice(OnlineDeviceInfoNew.Device device, String phone, String code) {
        MdeviceApiNew.kickDevice(device.deviceId, device.agentType, code, phone,
                PassportUtils.getUserPhoneAreaCode(), new KickDeviceCallback(this, device));
    }

    final void showVerifyDialog(String phone, int type) {
        verifyDialog = new VerifyCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("type", type);
        verifyDialog.setArguments(bundle);
        verifyDialog.setListener(new VerifyResultListener(this, phone));
        verifyDialog.show(type, phone, activity, this, null);
    }

}
