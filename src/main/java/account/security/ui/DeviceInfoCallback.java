/*
 * Handles the device-info response for PhonePrimaryDeviceUI; each path returns early once the
 * fragment is no longer added, so a detached fragment's activity is never used.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.utils.PToast;

import app.passport.core.res.PsdkStringRes;

class DeviceInfoCallback implements ICallback<MdeviceInfoNew> {

    final PhonePrimaryDeviceUI fragment;

    DeviceInfoCallback(PhonePrimaryDeviceUI phonePrimaryDeviceUI) {
        fragment = phonePrimaryDeviceUI;
    }

    @Override
    public void onSuccess(MdeviceInfoNew data) {
        if (!fragment.isAdded()) {
            return;
        }
        if (data == null) {
            onFailed(null);
        } else if (!"A00000".equals(data.code)) {
            PToast.toast(fragment.activity, data.msg);
            fragment.activity.dismissLoadingBar();
        } else {
            // The cache is written before the second isAdded check, so the data is kept even if
            // the fragment has detached by then.
            MdeviceCache.get().setMdeviceInfoNew(data);
            if (!fragment.isAdded()) {
                return;
            }
            fragment.deviceInfo = data;
            fragment.refreshView();
            fragment.activity.dismissLoadingBar();
        }
    }

    @Override
    public void onFailed(Object o) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.refreshView();
        PToast.toast(fragment.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
    }
}
