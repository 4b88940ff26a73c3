/*
 * Receives device info that the phone number page requested because none was cached. The info is
 * cached even if the page has gone. If the page is still attached,
 * MdeviceManager.isOpenEditPhoneAndMDevice decides the next step: a jump to the change-phone page,
 * or action 2, which is the disabled cannot-set button.
 */
package account.security.ui;

import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.MdeviceManager;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.UiId;

import passport.app.base.res.PsdkStringRes;

class MdeviceInfoCallback implements ICallback<MdeviceInfo> {
    final PhoneNumberFragment fragment;

    MdeviceInfoCallback(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MdeviceInfo data) {
        // A null body is handled like a network failure, which resets the page to action 0.
        if (data == null) {
            onFailed(null);
        } else {
            MdeviceCache.get().setMdeviceInfo(data);
            if (!fragment.isAdded()) {
                return;
            }
            fragment.activity.dismissLoadingBar();
            if (MdeviceManager.isOpenEditPhoneAndMDevice()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMdeviceChangePhone", true);
                fragment.activity.showPageWithAnimation(UiId.CHANGE_PHONE.ordinal(), true, bundle);
            } else {
                fragment.pageAction = 2;
                fragment.updateButtons();
            }
        }
    }

    @Override
    public void onFailed(Object data) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PToast.toast(fragment.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        // Action 0 makes updateButtons return at once, so the button keeps whatever state it
        // already had.
        fragment.pageAction = 0;
        fragment.updateButtons();
    }
}
